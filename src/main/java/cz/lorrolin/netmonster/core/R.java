package cz.lorrolin.netmonster.core;

public final class R {

    private R() {}

    public static final class string {
        public static int app_name = 2131427331;
        private string() {}
    }
}
