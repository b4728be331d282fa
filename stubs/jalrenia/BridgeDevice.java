package jalrenia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * STAND-IN for the USB/1394 drive-bridge device, which is hardware this machine lacks. It keeps the
 * device's facts, its stored configuration and its encryption data sector in a properties file:
 * stubs/device.properties, or the file named by -Ddevice=FILE. The file is read once and written
 * back after each change.
 */
public class BridgeDevice {
  private static File file;
  private static Properties values;

  private static Properties values() {
    File wanted = new File(System.getProperty("device", "stubs/device.properties"));
    if (!wanted.equals(file)) {
      Properties read = new Properties();
      try (InputStream in = new FileInputStream(wanted)) {
        read.load(in);
      }
      catch (IOException e) {
        throw new IllegalStateException("No device at " + wanted, e);
      }
      file = wanted;
      values = read;
    }
    return values;
  }

  static int number(String key) {
    return Integer.parseInt(values().getProperty(key).trim());
  }

  static boolean flag(String key) {
    return Boolean.parseBoolean(values().getProperty(key).trim());
  }

  static void set(String key, Object value) {
    values().setProperty(key, String.valueOf(value));
    try (OutputStream out = new FileOutputStream(file)) {
      values.store(out, "Drive-bridge device stand-in");
    }
    catch (IOException e) {
      throw new IllegalStateException("Cannot write the device at " + file, e);
    }
  }

  static void eraseEncryptionSector() {
    set("encryptionSector", "");
  }
}
