package github.nisrulz.stackedhorizontalprogressbar;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int stacked_horizontal_progress = 0x7f0800e6;
    }

    public static final class color {
        private color() {
        }

        public static final int colorAccent = 0x7f06002e;
        public static final int colorPrimary = 0x7f06002f;
        public static final int colorPrimaryDark = 0x7f060030;
        public static final int shpbr_background = 0x7f060089;
        public static final int shpbr_primary_progress = 0x7f06008a;
        public static final int shpbr_secondary_progress = 0x7f06008b;
    }
}
