// Stand-in for xtooltip's ClosePolicy (it.sephiroth.android.library.xtooltip), which no repository
// here serves: when a tooltip closes (touch inside, outside) and whether the touch is consumed.
package it.sephiroth.android.library.xtooltip;

public class ClosePolicy {
    private final boolean inside;
    private final boolean outside;
    private final boolean consume;

    private ClosePolicy(boolean inside, boolean outside, boolean consume) {
        this.inside = inside;
        this.outside = outside;
        this.consume = consume;
    }

    public static class Builder {
        private boolean inside;
        private boolean outside;
        private boolean consume;

        public Builder inside(boolean value) {
            inside = value;
            return this;
        }

        public Builder outside(boolean value) {
            outside = value;
            return this;
        }

        public Builder consume(boolean value) {
            consume = value;
            return this;
        }

        public ClosePolicy build() {
            return new ClosePolicy(inside, outside, consume);
        }
    }
}
