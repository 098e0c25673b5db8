package com.daldetec.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int rat_2g = 0x7f040011;

    public static int rat_3g = 0x7f040012;

    public static int rat_4g = 0x7f040013;

    public static int rat_4g_ca = 0x7f040014;

    public static int rat_5g_nsa = 0x7f040015;

    public static int rat_5g_sa = 0x7f040016;

    public static int seed = 0x7f040017;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 0x7f06001e;

    public static int ic_launcher_foreground = 0x7f06001f;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0a0000;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0b0003;

    public static int delete_session = 0x7f0b0030;

    public static int export_csv = 0x7f0b0032;

    public static int export_geojson = 0x7f0b0033;

    public static int grant_permissions = 0x7f0b0041;

    public static int new_session = 0x7f0b0085;

    public static int permission_background_location = 0x7f0b0088;

    public static int permission_background_location_desc = 0x7f0b0089;

    public static int permission_location = 0x7f0b008a;

    public static int permission_location_desc = 0x7f0b008b;

    public static int permission_notifications = 0x7f0b008c;

    public static int permission_notifications_desc = 0x7f0b008d;

    public static int permission_phone_state = 0x7f0b008e;

    public static int permission_phone_state_desc = 0x7f0b008f;

    public static int permission_rationale_title = 0x7f0b0090;

    public static int recording_notification_channel = 0x7f0b0094;

    public static int recording_notification_text = 0x7f0b0095;

    public static int replay = 0x7f0b0096;

    public static int session_name_hint = 0x7f0b009a;

    public static int settings = 0x7f0b009f;

    public static int start_recording = 0x7f0b00a1;

    public static int stop_recording = 0x7f0b00a7;
  }

  public static final class style {
    private style() {}

    public static int Theme_DaldeTec = 0x7f0c000a;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 0x7f0e0000;
  }
}
