package app.ocr;

import app.soltavel.ScratchCardOcr;
import app.soltavel.SoltavelHandler;

import card.follow.CardCallback;
import card.follow.CommonFloatVerticalView;
import card.follow.CommonFloatView;

import kotlin.jvm.functions.Function0;

import legal.RoomType;

/**
 * Rooms that read the screen through a ScreenHandler and show a common float view; MediaRecordService
 * and ImageListener find the room's entry by its desc.
 */
public enum RecognizerType {
    /** The web version of the two-deck game. */
    FC_DOUBLE_WEB(RoomType.FC_DOUBLE_WEB,
            () -> new SoltavelHandler(new ScratchCardOcr(), null));

    private final String desc;
    private final Function0<ScreenHandler<?>> handler;
    private final Function0<CardCallback> floatView;

    RecognizerType(RoomType room, Function0<ScreenHandler<?>> handler) {
        this.desc = room.getDesc();
        this.handler = handler;
        this.floatView = () -> room.getVertical()
                ? new CommonFloatVerticalView(SoltavelHandler.cardNamesCn, SoltavelHandler.rankMapper, 3)
                : new CommonFloatView(SoltavelHandler.cardNamesCn, SoltavelHandler.rankMapper, 3);
    }

    public String getDesc() {
        return desc;
    }

    public Function0<ScreenHandler<?>> getHandler() {
        return handler;
    }

    public Function0<CardCallback> getFloatView() {
        return floatView;
    }
}
