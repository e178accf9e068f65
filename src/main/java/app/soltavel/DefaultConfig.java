package app.soltavel;

import kotlin.ranges.IntRange;

public class DefaultConfig extends ScratchCardOcr {
    public DefaultConfig() {
        // Mask 390 is 2+4+128+256, so leftLimit and rightLimit become 500, timeLimit 8 and the clock
        // stays off. The 0, 0, 0 and false written above are ignored.
        super(
                null,
                new LayoutConfig(
                        /* topLimit = */ 310,
                        /* leftLimit = */ 0,
                        /* rightLimit = */ 0,
                        /* bottomCardSize = */ new IntRange[]{new IntRange(11, 30), new IntRange(20, 40)},
                        /* bottomSmallSize = */ new IntRange[]{new IntRange(5, 10), new IntRange(10, 15)},
                        /* topCardSize = */ new IntRange[]{new IntRange(25, 50), new IntRange(60, 70)},
                        /* topSmallSize = */ new IntRange[]{new IntRange(14, 18), new IntRange(20, 26)},
                        /* timeLimit = */ 0,
                        /* clockEnabled = */ false,
                        390,
                        null
                ), null, 5, null);
    }
}
