/*
 * Results of one recognition frame: card regions plus per-region clock flags.
 */
package app.soltavel;

import app.ocr.CardRegion;

public class OcrResult {
    // 第四个牌顺是刮刮乐的牌，不在倒计时范围内
    public CardRegion[] cards;
    // 读取时钟的位置
    public boolean[] clock;
}
