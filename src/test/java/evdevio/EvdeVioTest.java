/*
 * Tests the program end to end. Each test makes a temporary folder and writes input files into it.
 * It then launches EvdeVio in a child JVM with that folder as its working directory and checks
 * output.png there.
 */
package evdevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Runs EvdeVio.main as a child java process in a fresh folder, as a user runs it there.
 */
public class EvdeVioTest {

    private static void run(File dir) throws Exception {
        // Uses the test's own Java installation and classpath, so the child JVM can load the
        // compiled EvdeVio class.
        String java = System.getProperty("java.home") + "/bin/java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "evdevio.EvdeVio").directory(dir).inheritIO().start();
        // Blocks until the child exits and requires exit code 0, so output is read only after a
        // clean finish.
        assertEquals(0, p.waitFor());
    }

    private static void png(File dir, String name, int rgb) throws Exception {
        // The 3 by 2 size lets the output checks tell width from height.
        BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 2; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(img, "png", new File(dir, name));
    }

    @Test
    public void blendsSecondImageAtHalfAlphaOverFirst() throws Exception {
        File dir = Files.createTempDirectory("evdevio").toFile();
        // Opaque red and opaque blue blend to the same colour whichever is drawn first.
        png(dir, "a.png", 0xFFFF0000);
        png(dir, "b.png", 0xFF0000FF);
        run(dir);
        BufferedImage out = ImageIO.read(new File(dir, "output.png"));
        assertEquals(3, out.getWidth());
        assertEquals(2, out.getHeight());
        int argb = out.getRGB(1, 1);
        assertEquals(255, argb >>> 24);
        // Half of 255 is 127.5, so a channel may round to 127 or 128; the delta of 1 accepts
        // either.
        assertEquals(128, (argb >> 16) & 0xFF, 1);
        assertEquals(0, (argb >> 8) & 0xFF);
        assertEquals(128, argb & 0xFF, 1);
    }

    @Test
    public void writesNothingWithoutPng() throws Exception {
        File dir = Files.createTempDirectory("evdevio").toFile();
        // Leaves a non-PNG file in the folder, so the lack of any PNG is what should stop the
        // output.
        assertTrue(new File(dir, "notes.txt").createNewFile());
        run(dir);
        assertFalse(new File(dir, "output.png").exists());
    }
}
