package com.elvevo.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A cardholder signature drawn as strokes. startTouch begins a stroke at a point and moveTouch
 * extends it. signatureText turns the strokes into the text sent to the gateway as
 * cardholderSignature: SVG path data, one "M x y" per stroke followed by "L x y" per further
 * point, e.g. "M 100 100 L 10 10".
 */
public class CoreSignature implements Serializable {

    private final List<List<float[]>> strokes = new ArrayList<>();
    private String signature;

    public CoreSignature() {
    }

    public void startTouch(float x, float y) {
        List<float[]> stroke = new ArrayList<>();
        stroke.add(new float[]{x, y});
        strokes.add(stroke);
        signature = null;
    }

    /**
     * A move without a started stroke starts one at that point.
     */
    public void moveTouch(float x, float y) {
        if (strokes.isEmpty()) {
            startTouch(x, y);
            return;
        }
        strokes.get(strokes.size() - 1).add(new float[]{x, y});
        signature = null;
    }

    /**
     * A signature is ready once some stroke has a line in it, i.e. at least two points.
     */
    public boolean isReady() {
        for (List<float[]> stroke : strokes) {
            if (stroke.size() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes the strokes drawn so far into the signature text and returns it.
     */
    public String signatureText() {
        if (strokes.isEmpty()) {
            return signature;
        }
        StringBuilder path = new StringBuilder();
        for (List<float[]> stroke : strokes) {
            for (int i = 0; i < stroke.size(); i++) {
                if (path.length() > 0) {
                    path.append(' ');
                }
                path.append(i == 0 ? "M " : "L ")
                        .append(format(stroke.get(i)[0])).append(' ')
                        .append(format(stroke.get(i)[1]));
            }
        }
        signature = path.toString();
        return signature;
    }

    private static String format(float value) {
        return value == Math.rint(value) ? Integer.toString((int) value) : String.format(Locale.US, "%.1f", value);
    }

    /**
     * The signature text; strokes drawn after the last signatureText are included.
     */
    public String getSignature() {
        if (signature == null) {
            signatureText();
        }
        return signature;
    }
}
