/*
 * Draws an exercise group as a tree of circles, one horizontal band per catalog row, and opens an
 * exercise's detail screen when its circle is tapped. The constructor reads the group name from
 * the host activity's intent. onSizeChanged stores the view size, which onDraw uses to place every
 * circle, connecting line, label, lock or trophy icon and progress arc. onDraw records each circle
 * center in positions, and onTouchEvent hit-tests against that map, so taps register only after a
 * first draw. Progress, colors and unlock state are read from AppSettings on every draw.
 */
package com.privolin.root.streetworkout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ThreeGenerator extends View {
    /**
     * Static, so all instances share the group of the most recently constructed view.
     */
    private static String groupName;
    /**
     * Circle centers keyed by exercise name, filled during onDraw and read by onTouchEvent; equal
     * names would share one entry.
     */
    private HashMap<String, Point> positions = new HashMap<>();
    /**
     * Radius from the last draw, reused for touch hit-testing.
     */
    private int circleRadius;
    private Paint linePaint;
    private Paint circlePaint;
    private Paint textPaint;
    private Paint highlightPaint;
    private Paint progressPaint;
    private int width;
    private int height;
    /**
     * Name under the finger during a press, or "" when there is none; onDraw highlights it while
     * isTouching is true.
     */
    private String touchedExercise;
    private boolean isTouching;
    private int actionBarSize;
    private AppSettings settings;
    private Matrix gradientMatrix;
    private SweepGradient sweepGradient;

    public ThreeGenerator(Context context, AttributeSet attrs){
        super(context,attrs);
        // The context must be an Activity; its intent's "exercise" extra names the catalog group
        // to draw.
        Intent intent = ((Activity)context).getIntent();
        groupName = intent.getStringExtra("exercise");
        settings = new AppSettings(context, (Activity) getContext());
        linePaint = new Paint();
        circlePaint = new Paint();
        textPaint = new Paint();
        progressPaint = new Paint();
        highlightPaint = new Paint();
        // Applies the saved language and bar colors to the host activity as soon as the view is
        // created.
        settings.applyWindowStyle();
        TypedValue tv = new TypedValue();
        // Resolves the theme's action bar height and converts it to pixels.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }
        Log.i("test",actionBarSize+"");

    }

    public void openDetail(String group, String exercise) {
        // Taps on locked exercises are ignored. The detail screen receives the group as "target"
        // along with the exercise name, and its result returns to the host activity with request
        // code 1.
        if (settings.isUnlocked(group, exercise)) {
            Intent i = new Intent(getContext(),DetailExercise.class);
            i.putExtra("target", group);
            i.putExtra("exercise",exercise);

            ( (Activity) getContext() ).startActivityForResult(i, 1);
        }
    }

    /**
     * The drawArc overload used below, which takes four float bounds, requires API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        String[][] exercises;
        // The lock icon marks locked exercises and the trophy marks finished ones. Both are tinted
        // below with SRC_IN, so each keeps only its shape in the tint color.
        VectorDrawableCompat drawLocked = VectorDrawableCompat.create(getResources(), R.drawable.ic_cadena_black_24dp, null);
        VectorDrawableCompat drawUnlocked = VectorDrawableCompat.create(getResources(), R.drawable.trophy, null);

        int rows;
        exercises = ExerciseCatalog.getExerciseNames(groupName);
        rows = exercises.length;
        int radiusCircle;

        drawLocked.setBounds(0, 0, drawLocked.getIntrinsicWidth(), drawLocked.getIntrinsicHeight());
        // The trophy takes the lock's intrinsic size, so both icons fill the same box and are
        // centered by the same translation.
        drawUnlocked.setBounds(0,0,drawLocked.getIntrinsicWidth(),drawLocked.getIntrinsicHeight());

        //calcul du radius
        radiusCircle = this.width / ((exercises[0].length+1)*2);
        // The radius is width / ((entries in row 0 + 1) * 2): 1080 px and two entries give 180, so
        // each circle spans a third of the width.
        circleRadius = radiusCircle;

        //renitialisation du canevas
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.white));

        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStyle(Paint.Style.STROKE);
        linePaint.setStyle(Paint.Style.STROKE);

        linePaint.setColor(ContextCompat.getColor(getContext(),R.color.empty_progression));
        highlightPaint.setColor(ContextCompat.getColor(getContext(), R.color.touched));
        linePaint.setStrokeWidth(10);
        progressPaint.setStrokeWidth(10);

        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        textPaint.setColor(ContextCompat.getColor(getContext(),R.color.textColor));
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
        drawLocked.setColorFilter(ContextCompat.getColor(getContext(), R.color.empty_progression), PorterDuff.Mode.SRC_IN);
        drawUnlocked.setColorFilter(ContextCompat.getColor(getContext(), R.color.finish), PorterDuff.Mode.SRC_IN);

        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.exercisesFontSize)); //TODO : get text best size

        // Each pass draws row i and its lines to row i+1; the last row is drawn only inside the i
        // == rows-2 branch, and only its first name. Centers are x = width*(2j+1)/(2*row_i) and y
        // = height*(2i+1)/(2*rows), so with width 1080, height 2880 and four rows, row 0's circles
        // sit at (270, 360) and (810, 360).
        for (int i = 0; i < exercises.length - 1; i++) {
            int row_i = exercises[i].length;
            int row_suiv=exercises[i+1].length;
            for (int j = 0; j < exercises[i].length; j++) {

                //Si on est pas dans le dernier étage
                if(i<exercises.length-2) {
                    // Lines end at height*(i+1.5)/rows, which is the center y of row i+1. When the
                    // next row has several entries, each circle links to the entry with the same
                    // index; when it has one, all lines meet at width/2.
                    if (row_suiv != 1) {
                        //ligne de root module en 2 exos
                        canvas.drawLine((width * (j * 2 + 1) / (row_i * 2)), ((height) * (i * 2 + 1) / (rows * 2)), (width * (j * 2 + 1) / (2 * row_suiv)), ((height) * (i + 1.5f)) / rows, linePaint);

                    }
                    // un seul exo pour le niveau sup
                    else {
                        //ligne de root module en un seul exo
                        canvas.drawLine((width * (j * 2 + 1) / (row_i * 2)), ((height) * (i * 2 + 1) / (rows * 2)), width / 2, ((height) * (i + 1.5f)) / rows, linePaint);

                    }
                }
                else{
                    //ligne de root module en 2 exos
                    canvas.drawLine((width * (j * 2 + 1) / (row_i * 2)), ((height) * (i * 2 + 1) / (rows * 2)),width/2, ((height) * (i + 1.5f)) / rows, linePaint);

                    //cercle final

                    canvas.drawCircle(width/2, (rows*2-1)*height/(rows*2), radiusCircle, linePaint);
                    // The white fill covers the inner half of the stroked outline drawn just
                    // before it, along with the end of the line that was just drawn to this
                    // center.
                    canvas.drawCircle(width/2, (rows*2-1)*height/(rows*2), radiusCircle, circlePaint);
                    // The goal's center is recorded for hit-testing like every other circle.
                    positions.put(exercises[rows-1][0], new Point(width/2, (rows*2-1)*height/(rows*2)));

                    //cadena
                    float widthText = textPaint.measureText(exercises[rows-1][0]);
                    textPaint.setColor(ContextCompat.getColor(getContext(),R.color.textColor));

                    // The left edge cx - r + (2r - textWidth)/2 reduces to cx - textWidth/2, which
                    // centers the name on the circle with its baseline on the center line.
                    canvas.drawText(exercises[rows - 1][0], ((width/2 -radiusCircle)+((radiusCircle*2-widthText)/2)), (rows * 2 - 1) * height / (rows  * 2), textPaint);
                    widthText = textPaint.measureText(settings.getPercent(groupName, exercises[rows - 1][0]) + " %");
                    // An unlocked, unfinished exercise shows its percent half a radius below the
                    // center in its progress color; at 100% it shows the trophy, and a locked one
                    // shows the lock.
                    if(settings.isUnlocked(groupName, exercises[rows - 1][0])){
                        if(settings.getPercent(groupName, exercises[rows - 1][0])!=100) {
                            textPaint.setColor(settings.getProgressColor(groupName, exercises[rows - 1][0]));

                            canvas.drawText(settings.getPercent(groupName, exercises[rows - 1][0]) + " %", ((width/2 -radiusCircle)+((radiusCircle*2-widthText)/2)), (rows * 2 - 1) * height / (rows  * 2)+radiusCircle/2, textPaint);
                        }
                        else{
                            canvas.save();

                            // Moves the origin so the icon box is centered horizontally on the
                            // circle and sits half a radius below its center; save and restore
                            // undo the shift.
                            canvas.translate(width / 2
                                            - (drawLocked.getIntrinsicWidth() / 2),
                                    ((rows * 2 - 1)) * height / (rows * 2)
                                            - (drawLocked.getIntrinsicHeight() / 2) + radiusCircle/2);

                            drawUnlocked.draw(canvas);
                            canvas.restore();
                        }
                    }

                    else {
                        canvas.save();

                        canvas.translate(width / 2
                                        - (drawLocked.getIntrinsicWidth() / 2),
                                ((rows * 2 - 1)) * height / (rows * 2)
                                        - (drawLocked.getIntrinsicHeight() / 2) + radiusCircle/2);

                        drawLocked.draw(canvas);
                        canvas.restore();

                    }

                    // While the finger is on this circle, the highlight fill is drawn over its
                    // contents.
                    if (isTouching && exercises[rows-1][0].equals(touchedExercise)) {
                        canvas.drawCircle(width / 2, (rows * 2 - 1) * height / (rows * 2), radiusCircle, highlightPaint);
                    }

                    Point p = new Point(width/2, (rows*2-1)*height/(rows*2));
                    // progressPaint is shared by every circle, so its shader must be cleared for
                    // the solid finish color to show.
                    if (settings.getPercent(groupName, exercises[rows-1][0])==100) {
                        progressPaint.setShader(null);
                        progressPaint.setColor(getResources().getColor(R.color.finish));
                    }else {

                        gradientMatrix = new Matrix();
                        sweepGradient = new SweepGradient(width / 2, (rows * 2 - 1) * height / (rows * 2), getResources().getColor(settings.getColorStart()), getResources().getColor(settings.getColorEnd()));
                        // Android angles run clockwise from 3 o'clock, so rotating the sweep by
                        // 270 degrees starts the gradient at the top, where the arc starts.
                        gradientMatrix.preRotate(270, p.x, p.y);
                        sweepGradient.setLocalMatrix(gradientMatrix);
                        progressPaint.setShader(sweepGradient);
                    }
                    // The arc starts at 12 o'clock and sweeps percent*360/100 degrees in integer
                    // math, so 75% gives 270 degrees. Its box extends 3 px beyond the radius so
                    // the arc rings the outline.
                    canvas.drawArc(   p.x - radiusCircle-3,
                            p.y - radiusCircle-3,
                            p.x + radiusCircle+3,
                            p.y + radiusCircle+3,
                            270,
                            (settings.getPercent(groupName, exercises[rows-1][0])*360)/(100),
                            false,
                            progressPaint);
                }

                //cercle de root feet


                canvas.drawCircle((width * (j * 2 + 1 )/(row_i*2)), ((height) * (i*2+1) / (rows*2)), radiusCircle, linePaint);
                canvas.drawCircle((width * (j * 2 + 1) /(row_i*2)), ((height) * (i*2+1) / (rows*2)), radiusCircle, circlePaint);

                //cadena
                float widthText = textPaint.measureText(exercises[i][j]);
                // The color is reset because a previous percent label left its progress color on
                // textPaint.
                textPaint.setColor(ContextCompat.getColor(getContext(),R.color.textColor));

                canvas.drawText(exercises[i][j], ((width * (j * 2 + 1) /(row_i*2)-radiusCircle)+((radiusCircle*2-widthText)/2)), (i * 2 + 1) * height / (rows  * 2), textPaint);
                // The percent label is measured so that it can be centered the same way as the
                // name.
                widthText = textPaint.measureText(settings.getPercent(groupName, exercises[i][j]) + " %");
                if(settings.isUnlocked(groupName, exercises[i][j])){
                    if(settings.getPercent(groupName, exercises[i][j])!=100) {
                        textPaint.setColor(settings.getProgressColor(groupName, exercises[i][j]));
                        canvas.drawText(settings.getPercent(groupName, exercises[i][j]) + " %", ((width * (j * 2 + 1) /(row_i*2)-radiusCircle)+((radiusCircle*2-widthText)/2)), (i * 2 + 1) * height / (rows  * 2)+radiusCircle/2, textPaint);
                    }

                    else{
                        canvas.save();

                        canvas.translate((width * (j * 2 + 1) /(row_i*2))
                                        - (drawLocked.getIntrinsicWidth() / 2),
                                ((i * 2 + 1)) * height / (rows  * 2)
                                        - (drawLocked.getIntrinsicHeight() / 2) + radiusCircle/2);

                        drawUnlocked.draw(canvas);
                        canvas.restore();
                    }
                }

                else {
                    canvas.save();

                    canvas.translate((width * (j * 2 + 1) /(row_i*2))
                                    - (drawLocked.getIntrinsicWidth() / 2),
                            ((i * 2 + 1)) * height / (rows  * 2)
                                    - (drawLocked.getIntrinsicHeight() / 2) + radiusCircle/2);

                    drawLocked.draw(canvas);
                    canvas.restore();

                }

                // Same center as the circle drawn above, stored for onTouchEvent.
                Point p = new Point((width * (j * 2 + 1) /(row_i*2)), ((height) * (i*2+1) / (rows*2)));

                positions.put(exercises[i][j], p);

                if (isTouching && exercises[i][j].equals(touchedExercise)) {
                    canvas.drawCircle((width * (j * 2 + 1) / (row_i * 2)), ((height) * (i * 2 + 1) / (rows * 2)), radiusCircle, highlightPaint);
                }

                if (settings.getPercent(groupName, exercises[i][j])==100) {
                    progressPaint.setShader(null);
                    progressPaint.setColor(getResources().getColor(R.color.finish));
                }else {
                    gradientMatrix = new Matrix();

                    sweepGradient = new SweepGradient(p.x, p.y,
                            getResources().getColor(settings.getColorStart()),
                            getResources().getColor(settings.getColorEnd()));

                    gradientMatrix.preRotate(270, p.x, p.y);
                    sweepGradient.setLocalMatrix(gradientMatrix);
                    progressPaint.setShader(sweepGradient);
                }
                canvas.drawArc(p.x - radiusCircle-3, p.y - radiusCircle-3, p.x + radiusCircle+3, p.y + radiusCircle+3, 270, (settings.getPercent(groupName, exercises[i][j])*360)/(100),false,progressPaint);

            }

            // Requests another draw from inside onDraw after each row pass, so onDraw runs again
            // on the next frame and re-reads progress and touch state.
            invalidate();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // Takes the full screen width and a height of (width/(entries in row 0 + 1)) * rows * 2,
        // so each row band is twice the circle diameter: 1080 px, two entries and four rows give
        // 360 * 4 * 2 = 2880.
        final int px = getContext().getResources().getDisplayMetrics().widthPixels;
        setMeasuredDimension(px, ((px/(ExerciseCatalog.getExerciseNames(groupName)[0].length+1))*(ExerciseCatalog.getExerciseNames(groupName).length))*2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // onDraw places everything from this stored size; both values stay 0 until the first
        // layout.
        this.width=w;
        this.height=h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // Cleared on every event, so moving off all circles removes the highlight.
        touchedExercise = "";

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // touch down code
                isTouching = true;
                // The hit-test uses the square of side 2r around each center, so points in the
                // corners just outside the circle still count.
                for(Map.Entry<String, Point> m:positions.entrySet()) {
                    float xp = m.getValue().x;
                    float yp = m.getValue().y;
                    if(x>(xp-circleRadius) && x<(xp+circleRadius) && y>(yp-circleRadius) && y<(yp+circleRadius)){
                        touchedExercise =m.getKey();
                    }
                }
                break;

            // Lifting the finger inside a circle opens that exercise, subject to openDetail's
            // unlock check.
            case MotionEvent.ACTION_UP:
                isTouching = false;
                for(Map.Entry<String, Point> m:positions.entrySet()) { //compare event pos and positions positions
                    float xp = m.getValue().x;
                    float yp = m.getValue().y;
                    if(x>(xp-circleRadius) && x<(xp+circleRadius) && y>(yp-circleRadius) && y<(yp+circleRadius)){
                        openDetail(groupName, m.getKey());
                    }
                }

                break;
        }
        // Returning true for ACTION_DOWN makes the view receive the move and up events that
        // follow.
        return true;
    }
}
