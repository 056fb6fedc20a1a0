/*
 * Stand-in of a camera for the host runs (start command and tests): the app's own demo camera
 * (ui/capture/DemoCamera.kt) takes its shots from assets demo/camera/*.jpg. This writes plain
 * placeholder frames there, one solid shape on a solid ground each, with Java's ImageIO.
 * Usage: java stubs/camera/DemoFrames.java OUT_DIR
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

public class DemoFrames {
    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        dir.mkdirs();
        Color[][] colours = {
            {new Color(0x37474F), new Color(0xFFB300)},
            {new Color(0x1B5E20), new Color(0xE0E0E0)},
            {new Color(0x0D47A1), new Color(0xEF5350)},
        };
        for (int i = 0; i < colours.length; i++) {
            BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(colours[i][0]);
            g.fillRect(0, 0, 640, 480);
            g.setColor(colours[i][1]);
            g.fillRect(160, 140, 320, 200);
            g.dispose();
            ImageIO.write(img, "jpg", new File(dir, "frame-" + (i + 1) + ".jpg"));
        }
    }
}
