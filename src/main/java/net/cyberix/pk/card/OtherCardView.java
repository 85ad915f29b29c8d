/*
 * Draws another player's remaining card count as one card back with a two-digit number over it.
 * The constructor fixes every position from the given origin and TableDimens, and setCount stores
 * the number. draw renders the back and the number on each call, and builds the back sprite on the
 * first call that has something to show.
 */
package net.cyberix.pk.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cyberix.tvguand.R;

import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.Logger;

public final class OtherCardView {
    private Context context;
    private Sprite backCard;
    /**
     * Index n holds the drawable for digit n, so count / 10 and count % 10 index it directly.
     */
    private int[] digitIds = new int[10];
    private TableDimens layout;
    private int originX;
    private int originY;
    private int digitX;
    private int digitY;
    private int digitWidth;
    private int digitHeight;
    private int spacing;
    private int backWidth;
    private int backHeight;
    private int count;
    Paint paint = null;

    public OtherCardView(int originX, int originY, Context context) {
        this.context = context;
        layout = new TableDimens(context);

        digitIds[0] = R.drawable.num_0;
        digitIds[1] = R.drawable.num_1;
        digitIds[2] = R.drawable.num_2;
        digitIds[3] = R.drawable.num_3;
        digitIds[4] = R.drawable.num_4;
        digitIds[5] = R.drawable.num_5;
        digitIds[6] = R.drawable.num_6;
        digitIds[7] = R.drawable.num_7;
        digitIds[8] = R.drawable.num_8;
        digitIds[9] = R.drawable.num_9;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.originX = originX;
        this.originY = originY;
        digitX = this.originX + layout.cardNumMarginLeft;
        digitY = this.originY + layout.cardNumMarginTop;
        digitWidth = layout.cardNumWidth;
        digitHeight = layout.cardNumHeight;
        spacing = layout.cardNumDis;
        backWidth = layout.cardBackWidth;
        backHeight = layout.cardBackHeight;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void draw(Canvas canvas) {

        try {
            // Only a count of 0 passes this test, since any other value leaves a nonzero quotient
            // or remainder; then nothing is drawn, not even the back.
            if (count / 10 == 0 && count % 10 == 0) {
                return;
            }
            // The sprite is created once and keeps originX and originY, which never change after
            // construction.
            if (backCard == null) {
                backCard = new Sprite((short) originX, (short) originY,
                        R.drawable.back);
                backCard.width = (short) backWidth;
                backCard.height = (short) backHeight;
            }
            backCard.draw(canvas);
            // This is the destination box: with a null source, the whole digit bitmap is scaled
            // into it. The tens digit goes at digitX and the units digit one spacing to the right,
            // so a count of 27 draws num_2 then num_7.
            Rect digitRect = new Rect(digitX, digitY, digitX + digitWidth, digitY
                    + digitHeight);
            // Counts from 1 to 9 draw a leading num_0. A count of 100 or more, or a negative one,
            // gives an index outside digitIds; the exception goes to the catch below, so drawing
            // stops at that digit.
            canvas.drawBitmap(ByteUtil.decodeBitmap(context.getResources(),
                    digitIds[(count / 10)]), null, digitRect, paint);
            digitRect = new Rect(digitX + spacing, digitY, digitX + spacing
                    + digitWidth, digitY + digitHeight);
            canvas.drawBitmap(ByteUtil.decodeBitmap(context.getResources(),
                    digitIds[(count % 10)]), null, digitRect, paint);
            return;
        } catch (Exception e) {
            Logger.log("OtherCard...doDraw.." + e.toString());
        }
    }
}
