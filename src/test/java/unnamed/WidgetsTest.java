/*
 * Tests the installer's AWT widgets and dialogs on a real display, and skips every test when none
 * is present. A modal dialog is shown through onEdt, which runs the showing call on the event
 * thread and hands back a future. The test then uses await to poll until that exact dialog is
 * showing, and press or fire to post events that its modal loop handles. The future's value is the
 * outcome of the button press. Layout and painting tests build a Frame, check sizes or pixels, and
 * dispose it in a finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.awt.ZGStandardDialog;
import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.util.Vector;
import java.util.concurrent.*;
import java.util.function.Predicate;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** AWT widgets and dialogs, under Xvfb. */
class WidgetsTest {
    @BeforeEach void display() {
        // Frame and Dialog constructors throw HeadlessException without a display, so a headless
        // run skips each test instead of failing it.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    }

    /** The first showing window of the type that passes the test, waited for up to 10 s. */
    static <T extends Window> T await(Class<T> type, Predicate<T> test) throws InterruptedException {
        // Polls every 50 ms until 10000 ms have passed. The isShowing check matters because the
        // dialog object exists before its show call has run on the event thread.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) return type.cast(w);
        // Reached only when the deadline passes without a match, which fails the test.
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    /**
     * Depth-first search in component order that recurses into nested containers; returns the
     * first button whose label matches exactly, or null.
     */
    static Button button(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof Button && label.equals(((Button) k).getLabel())) return (Button) k;
            Button b = k instanceof Container ? button((Container) k, label) : null;
            if (b != null) return b;
        }
        return null;
    }

    static void fire(Component target, AWTEvent e) {
        // Posting the dispatch keeps it on the event thread behind earlier queued events; while a
        // modal dialog is up, its inner loop pumps it.
        EventQueue.invokeLater(() -> target.dispatchEvent(e));
    }

    /** Runs a call that shows a modal dialog on the event thread, as the installer's handlers do; events fired
     *  at the dialog are then handled only inside its modal loop, never before it is entered. */
    static <V> CompletableFuture<V> onEdt(Callable<V> call) {
        CompletableFuture<V> f = new CompletableFuture<>();
        EventQueue.invokeLater(() -> {
            // Catching Throwable completes the future on any failure, so get reports the error at
            // once rather than timing out after 10 s.
            try { f.complete(call.call()); } catch (Throwable e) { f.completeExceptionally(e); }
        });
        return f;
    }

    /** Clicks the button with this label, as the mouse would: an action event on the event thread. */
    static void press(Container c, String label) {
        Button b = button(c, label);
        assertNotNull(b, label);
        fire(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    @Test void alertDialogReturnsThePressedLabel() throws Exception {
        AlertDialog alert = new AlertDialog(null, "Overwrite the file?", new String[]{"Yes", "No"});
        // show blocks the event thread until the dialog closes, so getSelected is read only after
        // a button has been pressed.
        Future<String> shown = onEdt(() -> { alert.show(); return alert.getSelected(); });
        press(await(Dialog.class, d -> d == alert), "No");
        assertEquals("No", shown.get(10, TimeUnit.SECONDS));
        // shown again, it closes again
        shown = onEdt(() -> { alert.show(); return alert.getSelected(); });
        press(await(Dialog.class, d -> d == alert), "Yes");
        assertEquals("Yes", shown.get(10, TimeUnit.SECONDS));
    }

    @Test void standardDialogTellsWhichButtonClosedIt() throws Exception {
        ZGStandardDialog dlg = new ZGStandardDialog("Title", "Headline", "Narrative");
        dlg.setDefaultButtonLabel("Define...");
        dlg.setCancelButtonVisible(true);
        Callable<Integer> show = () -> { dlg.setVisible(true); return dlg.getLastButtonPressed(); };
        Future<Integer> r = onEdt(show);
        press(await(Dialog.class, d -> d == dlg), "Cancel");
        // Expected codes: Cancel gives 2, Enter on the default button gives 1, and a
        // window-closing event gives 0.
        assertEquals(2, r.get(10, TimeUnit.SECONDS));
        r = onEdt(show);
        Button ok = button(await(Dialog.class, d -> d == dlg), "Define...");
        // A KEY_PRESSED of VK_ENTER is aimed at the default button instead of an action event.
        fire(ok, new KeyEvent(ok, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        assertEquals(1, r.get(10, TimeUnit.SECONDS));
        r = onEdt(show);
        // WINDOW_CLOSING stands for the title-bar close box.
        fire(await(Dialog.class, d -> d == dlg), new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING));
        assertEquals(0, r.get(10, TimeUnit.SECONDS));
    }

    @Test void panelsAndButtons() {
        Frame f = new Frame();
        try {
            CardPanel cards = new CardPanel();
            Canvas a = new Canvas(), b = new Canvas();
            a.setPreferredSize(new Dimension(50, 50));
            b.setPreferredSize(new Dimension(120, 30));
            cards.add("a", a);
            cards.add("b", b);
            GridBagContainer grid = new GridBagContainer();
            MultiLabelButton next = new MultiLabelButton("Next", new Vector<>(java.util.List.of("Next", "Install everything", "Done")));
            Button widest = new Button("Install everything");
            grid.addComponent(cards, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 0);
            grid.addComponent(next, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.EAST, 0, 0);
            f.add(grid);
            f.add(widest, BorderLayout.SOUTH);
            f.pack();
            cards.showCard("b");
            assertTrue(b.isVisible() && !a.isVisible());
            // Expected to match only the shown card, 120x30, not the 120x50 bounding box of both
            // cards.
            assertEquals(new Dimension(120, 30), cards.getPreferredSize());
            // The multi-label button is expected to be as wide as its widest label, which matches
            // a plain button with that label.
            assertEquals(widest.getPreferredSize().width, next.getPreferredSize().width);
            assertEquals("Next", next.getLabel());
            grid.setSize(400, 40);
            grid.doLayout();
            // With weightx 1, cards take whatever the button and its 5-pixel inset leave: if next
            // is 120 wide, cards get 400 - 5 - 120 = 275.
            assertEquals(400 - 5 - next.getPreferredSize().width, cards.getWidth());
            assertEquals(GridBagConstraints.HORIZONTAL, grid.layout.getConstraints(cards).fill);
            assertSame(f, WindowUtil.getContainingWindow(next));
            assertSame(f, WindowUtil.getContainingWindow(new Dialog(f)));
            // A parentless component has no window, so the result is null.
            assertNull(WindowUtil.getContainingWindow(new Label()));
        } finally {
            f.dispose();
        }
    }

    @Test void imageBorderPanelPaintsImageInsideBevel() {
        Frame f = new Frame();
        try {
            ImageBorderPanel panel = new ImageBorderPanel();
            f.add(panel);
            // addNotify creates the native peers without showing the frame, so the panel can
            // paint.
            f.addNotify();
            BufferedImage red = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
            Graphics g = red.getGraphics();
            g.setColor(Color.red);
            g.fillRect(0, 0, 10, 10);
            panel.setBackgroundImage(red);
            // 174x309 target: columns 0 and 1 should hold the darker bevel shades and column 173
            // the lighter one. Red at (2,2) and (171,306) shows the image fills the area inside a
            // 2-pixel bevel.
            BufferedImage shot = new BufferedImage(174, 309, BufferedImage.TYPE_INT_RGB);
            panel.paint(shot.getGraphics());
            Color bg = UiColors.getPanelBackground();
            assertEquals(bg.darker().darker().getRGB(), shot.getRGB(0, 150));
            assertEquals(bg.darker().darker().darker().getRGB(), shot.getRGB(1, 150));
            assertEquals(bg.brighter().getRGB(), shot.getRGB(173, 150));
            assertEquals(Color.red.getRGB(), shot.getRGB(2, 2));
            assertEquals(Color.red.getRGB(), shot.getRGB(171, 306));
        } finally {
            f.dispose();
        }
    }

    @Test void coloredTextAreaFollowsItsState() {
        ColoredTextArea area = new ColoredTextArea();
        area.setEnabled(false);
        assertEquals(UiColors.getDisabledBackground(), area.getBackground());
        assertEquals(UiColors.getDisabledForeground(), area.getForeground());
        // After setEnabled(false), making the area editable is expected to switch it back to the
        // enabled colors.
        area.setEditable(true);
        assertEquals(UiColors.getEnabledBackground(), area.getBackground());
        assertEquals(UiColors.getEnabledForeground(), area.getForeground());
    }
}
