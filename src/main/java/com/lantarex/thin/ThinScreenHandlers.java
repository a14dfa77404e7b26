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
    
    public final WhiteboardBeginStroke setSizeHandler;
    public final WhiteboardEndStroke updateCacheHandler;
    public final WhiteboardBeginTooling updateHandler;
    public final WhiteboardEndTooling flushHandler;
    public final WhiteboardUndo selectMonitorHandler;
    public final WhiteboardClear requestFormatHandler;
    public final WhiteboardDrawPoint keyboardHandler;
    public final WhiteboardDrawLine pointerHandler;
    public final WhiteboardDrawRectangle pointerWheelHandler;
    public final WhiteboardDrawEllipse rebootHandler;
    public final WhiteboardDrawImage specialActionsHandler;
    public final WhiteboardDrawErase cacheDeleteHandler;
    
    /**
     * Every handler is built on the same session as the router and registered with it exactly
     * once. The public fields keep the instances reachable after registration. Each field name is
     * used as it stands and does not follow its handler type.
     */
    public ThinScreenHandlers(ThinSession ts) {
        this.dispatcher = new MessageRouter(ts);
        this.setSizeHandler = new WhiteboardBeginStroke(ts);
        this.updateCacheHandler = new WhiteboardEndStroke(ts);
        this.updateHandler = new WhiteboardBeginTooling(ts);
        this.flushHandler = new WhiteboardEndTooling(ts);
        this.selectMonitorHandler = new WhiteboardUndo(ts);
        this.requestFormatHandler = new WhiteboardClear(ts);
        this.keyboardHandler = new WhiteboardDrawPoint(ts);
        this.pointerHandler = new WhiteboardDrawLine(ts);
        this.pointerWheelHandler = new WhiteboardDrawRectangle(ts);
        this.rebootHandler = new WhiteboardDrawEllipse(ts);
        this.specialActionsHandler = new WhiteboardDrawImage(ts);
        this.cacheDeleteHandler = new WhiteboardDrawErase(ts);
        this.dispatcher.registerHandler(setSizeHandler);
        this.dispatcher.registerHandler(updateCacheHandler);
        this.dispatcher.registerHandler(updateHandler);
        this.dispatcher.registerHandler(flushHandler);
        this.dispatcher.registerHandler(selectMonitorHandler);
        this.dispatcher.registerHandler(requestFormatHandler);
        this.dispatcher.registerHandler(keyboardHandler);
        this.dispatcher.registerHandler(pointerHandler);
        this.dispatcher.registerHandler(pointerWheelHandler);
        this.dispatcher.registerHandler(rebootHandler);
        this.dispatcher.registerHandler(specialActionsHandler);
        this.dispatcher.registerHandler(cacheDeleteHandler);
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
