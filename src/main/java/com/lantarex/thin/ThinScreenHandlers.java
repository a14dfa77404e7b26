package com.lantarex.thin;

import com.lantarex.thin.handlers.WhiteboardBeginStroke;
import com.lantarex.thin.handlers.WhiteboardBeginTooling;
import com.lantarex.thin.handlers.WhiteboardClear;
import com.lantarex.thin.handlers.WhiteboardDrawEllipse;
import com.lantarex.thin.handlers.WhiteboardDrawErase;
import com.lantarex.thin.handlers.WhiteboardDrawImage;
import com.lantarex.thin.handlers.WhiteboardDrawLine;
import com.lantarex.thin.handlers.WhiteboardDrawPoint;
import com.lantarex.thin.handlers.WhiteboardDrawRectangle;
import com.lantarex.thin.handlers.WhiteboardEndStroke;
import com.lantarex.thin.handlers.WhiteboardEndTooling;
import com.lantarex.thin.handlers.WhiteboardUndo;

/**
 * Creates the handlers for a thin session and registers them with a message router.
 */
public final class ThinScreenHandlers extends MessageObserver {
    private final MessageRouter dispatcher;
    
    public final WhiteboardBeginStroke beginStrokeEvent;
    public final WhiteboardEndStroke endStrokeEvent;
    public final WhiteboardBeginTooling beginToolingEvent;
    public final WhiteboardEndTooling endToolingEvent;
    public final WhiteboardUndo undoEvent;
    public final WhiteboardClear clearEvent;
    public final WhiteboardDrawPoint pointDrawEvent;
    public final WhiteboardDrawLine lineDrawEvent;
    public final WhiteboardDrawRectangle rectangleDrawEvent;
    public final WhiteboardDrawEllipse ellipseDrawEvent;
    public final WhiteboardDrawImage imageDrawEvent;
    public final WhiteboardDrawErase eraseDrawEvent;
    
    /**
     * Every handler is built on the same session as the router and registered with it exactly
     * once. The public fields keep the instances reachable after registration and are named for
     * their messages.
     */
    public ThinScreenHandlers(ThinSession ts) {
        this.dispatcher = new MessageRouter(ts);
        this.beginStrokeEvent = new WhiteboardBeginStroke(ts);
        this.endStrokeEvent = new WhiteboardEndStroke(ts);
        this.beginToolingEvent = new WhiteboardBeginTooling(ts);
        this.endToolingEvent = new WhiteboardEndTooling(ts);
        this.undoEvent = new WhiteboardUndo(ts);
        this.clearEvent = new WhiteboardClear(ts);
        this.pointDrawEvent = new WhiteboardDrawPoint(ts);
        this.lineDrawEvent = new WhiteboardDrawLine(ts);
        this.rectangleDrawEvent = new WhiteboardDrawRectangle(ts);
        this.ellipseDrawEvent = new WhiteboardDrawEllipse(ts);
        this.imageDrawEvent = new WhiteboardDrawImage(ts);
        this.eraseDrawEvent = new WhiteboardDrawErase(ts);
        this.dispatcher.registerHandler(beginStrokeEvent);
        this.dispatcher.registerHandler(endStrokeEvent);
        this.dispatcher.registerHandler(beginToolingEvent);
        this.dispatcher.registerHandler(endToolingEvent);
        this.dispatcher.registerHandler(undoEvent);
        this.dispatcher.registerHandler(clearEvent);
        this.dispatcher.registerHandler(pointDrawEvent);
        this.dispatcher.registerHandler(lineDrawEvent);
        this.dispatcher.registerHandler(rectangleDrawEvent);
        this.dispatcher.registerHandler(ellipseDrawEvent);
        this.dispatcher.registerHandler(imageDrawEvent);
        this.dispatcher.registerHandler(eraseDrawEvent);
    }
    
    /**
     * Ignores every message and leaves its handled flag untouched, so this observer never claims a
     * message.
     */
    @Override
    protected final void onMessage(ThinMessage tpm) {
        // this class is only a registrar. do nothing here.
    }
}
