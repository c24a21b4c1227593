package q.rorbin.badgeview;

public final class R {

    private R() {
        // private constructor for util class
    }


    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f10012b;
    }
}
