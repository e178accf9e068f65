/*
 * Lists the game rooms, each with a Chinese label from getDesc() and an orientation flag;
 * ordinal() and values() follow declaration order, so reordering constants changes anything
 * indexed by position.
 */
package legal;

/**
 * The game rooms the app can follow. The first three are the games of MainHomeFragment.GAME_NAMES, in
 * that order, and their desc is the game name sent to userDuration/valid.
 */
public enum RoomType {
    /**
     * All seven constants pass vertical as false, so getVertical() is false for every room.
     */
    FC_DOUBLE("4人玩法-(2副牌)双剑", false),
    FC_DOUBLE_WEB("4人玩法-(2副牌)双剑(网页版)", false),
    FC_DOU_DI_ZHU3("3人玩法-斗地主", false),
    FC_FIRED2("2人玩法-炒地皮", false),
    FC_FIRED3("3人玩法-炒地皮", false),
    FC_FIRED4("4人玩法-炒地皮", false),
    FC_GUANG("4人玩法-掼蛋", false);

    private final String desc;
    private final boolean vertical;

    RoomType(String desc, boolean vertical) {
        this.desc = desc;
        this.vertical = vertical;
    }

    public String getDesc() {
        return desc;
    }

    /** The game runs in portrait, so frames are turned before recognition. */
    public boolean getVertical() {
        return vertical;
    }
}
