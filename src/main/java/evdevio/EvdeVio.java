/*
 * Reads every PNG in the working directory, layers them into one ARGB canvas sized to the first
 * image, and saves the result as output.png. A file ImageIO cannot decode stops the run with exit
 * status 1.
 */
package evdevio;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class EvdeVio {

    public static void main(String[] args) {
        try {
            File dir = new File(".");
            File[] files = dir.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {
                    // The suffix check is case-sensitive, so names ending in ".PNG" are skipped.
                    return name.endsWith(".png");
                }
            });
            // With no matching files, the program returns without writing output.
            if (files.length <= 0) {
                return;
            }
            ArrayList<BufferedImage> pictures = new ArrayList<BufferedImage>();

            for (int i = 0; i < files.length; i++) {
                BufferedImage pic = ImageIO.read(files[i]);
                if (pic == null) {
                    // ImageIO.read returns null when no reader accepts the file, so this is turned
                    // into an IOException that reaches the exit path.
                    throw new IOException("Cannot read " + files[i]);
                }
                pictures.add(pic);
            }
            float alpha = 0.5f;

            // Later images are drawn at the origin on this canvas, so any larger ones are cropped
            // to its size.
            int imgW = pictures.get(0).getWidth();
            int imgH = pictures.get(0).getHeight();

            BufferedImage overlay = new BufferedImage(imgW, imgH,
                    BufferedImage.TYPE_INT_ARGB);

            Graphics2D g = overlay.createGraphics();

            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);

            // The first image is drawn opaque; every later one is blended at half alpha.
            for (int i = 0; i < pictures.size(); i++) {
                g.drawImage(pictures.get(i), 0, 0, null);
                g.setComposite(ac);
            }

            ImageIO.write(overlay, "PNG", new File("output.png"));
            g.dispose();
        } catch (IOException e) {
            e.printStackTrace();
            System.exit(1);
        }

    }
}
