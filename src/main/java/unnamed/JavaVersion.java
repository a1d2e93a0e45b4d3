package unnamed;

public class JavaVersion {

  // Versions earlier than 9 use the scheme 1.{major}, for example
  // 1.6 means "major" version = 6.
  public static final int MAJOR_VERSION;

  static {
    // "1.8.0_292" splits into 1, 8, 0, 292, and major becomes 8. "11.0.2" gives 11.
    String[] versionParts = System.getProperty("java.version").split("[._]");
    int major = Integer.parseInt(versionParts[0]);
    if (major == 1 && versionParts.length > 1) {
      major = Integer.parseInt(versionParts[1]);
    }
    MAJOR_VERSION = major;
  }

}
