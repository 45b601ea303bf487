/*
 * Lazily created single instance that holds one ScoreSender, built from the midlet and canvas, and
 * forwards score submissions to it, returning its success flag.
 */
package unnamed;

import jaltavel.JaltaVelCanvas;
import jaltavel.JaltaVelMidlet;

public final class AppController {
    private static AppController instance;
    private ScoreSender menu;

    /**
     * Not synchronized; whichever call first finds the field null creates the instance.
     */
    public static AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    /**
     * Must run before requestPayment, which uses the ScoreSender set up here.
     */
    public final void init(JaltaVelMidlet midlet, JaltaVelCanvas canvas) {
        menu = new ScoreSender(midlet, canvas, "143", "11");
    }

    /**
     * The second int argument is never read; email, score and mode go straight to submitScore.
     */
    public final boolean requestPayment(String email, int unused1, int score, int mode) {
        if (menu.submitScore(email, score, mode)) {
            return true;
        } else {
            return false;
        }
    }
}
