/*
 * Holds a single mutable boolean mark that subclasses such as CardNumbers inherit.
 */
package app.ocr;

/**
 * 标记。
 *
 * @property flag 标记值。
 */
public class Flag {
    public boolean flag;

    public Flag(boolean flag) {
        this.flag = flag;
    }

    public final boolean getFlag() {
        return flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }
}
