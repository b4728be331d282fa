package jalrenia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Test helper: each test gets its own copy of the device file, drives the real windows on the
 * event thread, and answers the option panes they show.
 */
abstract class WindowTest {
  @TempDir
  Path dir;

  /** Copies stubs/device.properties with the given "key=value" changes and uses it as the device. */
  Path device(String... changes) throws IOException {
    Properties values = read(Path.of("stubs/device.properties"));
    for (String change : changes) {
      String[] keyValue = change.split("=", 2);
      values.setProperty(keyValue[0], keyValue[1]);
    }
    Path file = Files.createTempFile(dir, "device", ".properties");
    try (OutputStream out = Files.newOutputStream(file)) {
      values.store(out, null);
    }
    System.setProperty("device", file.toString());
    return file;
  }

  static Properties read(Path file) throws IOException {
    Properties values = new Properties();
    try (InputStream in = Files.newInputStream(file)) {
      values.load(in);
    }
    return values;
  }

  @AfterEach
  void closeWindows() throws Exception {
    onEdt(() -> {
      for (Window window : Window.getWindows())
        window.dispose();
    });
  }

  /** Starts the program as its main method does, and returns its main window. */
  static MainWin start() throws Exception {
    MainWin.main(new String[0]);
    onEdt(() -> {});
    return MainWin.instance(false);
  }

  static void onEdt(Runnable action) throws Exception {
    SwingUtilities.invokeAndWait(action);
  }

  /** The showing window of that class, or null. */
  static <T extends Window> T showing(Class<T> type) throws Exception {
    AtomicReference<T> found = new AtomicReference<>();
    onEdt(() -> {
      for (Window window : Window.getWindows())
        if (type.isInstance(window) && window.isShowing())
          found.set(type.cast(window));
    });
    return found.get();
  }

  /** The first component of that class inside the container, or null. */
  static <T extends Component> T find(Container container, Class<T> type) {
    return find(container, type, component -> true);
  }

  static JButton button(Container container, String text) {
    return find(container, JButton.class, button -> text.equals(button.getText()));
  }

  static <T extends Component> T find(Container container, Class<T> type, Predicate<T> which) {
    for (Component child : container.getComponents()) {
      if (type.isInstance(child) && which.test(type.cast(child)))
        return type.cast(child);
      if (child instanceof Container) {
        T inside = find((Container) child, type, which);
        if (inside != null)
          return inside;
      }
    }
    return null;
  }

  static void click(AbstractButton button) throws Exception {
    onEdt(button::doClick);
  }

  /**
   * Runs the action on the event thread and answers every option pane it shows with the option,
   * such as JOptionPane.OK_OPTION. Returns the messages of those panes.
   */
  static List<String> answering(int option, Runnable action) throws Exception {
    List<String> messages = new CopyOnWriteArrayList<>();
    AtomicBoolean done = new AtomicBoolean();
    Thread answerer = new Thread(() -> {
      try {
        while (!done.get()) {
          onEdt(() -> {
            for (Window window : Window.getWindows()) {
              JOptionPane pane = window instanceof JDialog && window.isShowing()
                  ? find((JDialog) window, JOptionPane.class) : null;
              if (pane != null) {
                messages.add(String.valueOf(pane.getMessage()));
                pane.setValue(option);
              }
            }
          });
          Thread.sleep(20);
        }
      }
      catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });
    answerer.start();
    try {
      onEdt(action);
    }
    finally {
      done.set(true);
      answerer.join();
    }
    return messages;
  }
}
