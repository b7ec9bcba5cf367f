/*
 * Abstract base for actions holding two fixed values, priority and delayMillis, with subclasses
 * defining perform against a ClickHandler.
 */
package app.base;

import handlers.ClickHandler;

public abstract class AdAction {

    public abstract void perform(ClickHandler callback);

    public final int priority;
    public final int delayMillis;


    public AdAction(int priority, int delayMillis) {
        this.priority = priority;
        this.delayMillis = delayMillis;
    }


}
