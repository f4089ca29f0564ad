package com.android.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.talrifen.slm.Dialog.DrawTextDialog;
import com.talrifen.slm.DrawActivity;
import com.talrifen.slm.R;
import com.talrifen.slm.RealmData.DrawItem;
import com.talrifen.slm.RealmData.DrawMeasurementItem;
import com.talrifen.slm.RealmData.SketchItem;
import com.talrifen.slm.Util.DrawMeasurements;
import com.talrifen.slm.Util.FractionUnitConverter;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom view responsible for drawing and saving user drawing 'history'.
 * Based on the Path class.
 */
public class CanvasView extends View {
    /**
     * Realm instance used for every transaction in the view; setup opens it and newDrawText
     * replaces it with a new instance built from the same configuration.
     */
    Realm realm;
    /**
     * Host activity, set only when the context is a DrawActivity; touch, undo and selection paths
     * call it without a null check, so the view is expected to live inside that activity.
     */
    DrawActivity drawActivity;
    DrawMeasurements drawMeasurements;
    /**
     * Target of drawShapeText; onDraw sets it to the same off-screen bitmap canvas it passes to
     * drawOnCanvas, so labels are drawn under the current pan and zoom transform.
     */
    private Canvas canvas = null;
    /**
     * Off-screen bitmap that onDraw renders into and then copies onto the view's canvas; it is
     * created lazily at the size of the first canvas drawn on.
     */
    private Bitmap bitmap = null;
    private Canvas bitmapCanvas = null;
    /**
     * White wide stroke drawn under each shape path, so a black line shows a light halo;
     * textBoundPaint below does the same with a narrower stroke for text bubbles and edge labels.
     */
    private final Paint boundPaint = new Paint();
    private final Paint textBoundPaint = new Paint();
    private int baseColor = Color.WHITE;
    /**
     * Number of live history entries past the loaded items; undo and redo only move this value and
     * leave canvasItems in place, so redone entries can reappear.
     */
    public int historyPointer = 0;
    /**
     * Sketch record loaded by setItem; its items list is the persisted copy of drawItems, and its
     * autoscale flag is read on every draw.
     */
    SketchItem sketchItem;
    /**
     * DrawItem whose labelled edge currently serves as the autoscale reference; null when
     * autoscale is off.
     */
    public DrawItem asItem;
    /**
     * Current interaction mode; setup switches it to NONE through initSLMset, and most completed
     * actions return it to NONE.
     */
    private Mode mode = Mode.DRAW;
    private Drawer drawer = Drawer.PEN;
    /**
     * Flag indicating whether the mouse is currently dragged.
     */
    private boolean isDown = false;
    /**
     * Set while a selected item is being dragged; onActionUp commits coordinates to Realm only
     * when it is true.
     */
    private boolean isMove = false;
    /**
     * True once the first touch after a selection has been seen; a line or rectangle needs this
     * second touch before onActionDown hands it to onDownImage, while a text bubble starts
     * dragging on the first.
     */
    private boolean isFirstDown = false;
    private Paint.Style paintStyle = Paint.Style.STROKE;
    private int paintStrokeColor = getResources().getColor(R.color.black);
    private int paintFillColor = Color.BLACK;
    private float paintStrokeWidth = 3;
    private int opacity = 0xFF;
    private float blur = 0;
    private Paint.Cap lineCap = Paint.Cap.ROUND;
    private PathEffect drawPathEffect = null;
    private String text = "";
    private Typeface fontFamily = Typeface.DEFAULT;
    Typeface plain =  Typeface.SANS_SERIF;
    private float fontSize = 32;
    private Paint.Align textAlign = Paint.Align.RIGHT;
    private Paint textPaint = new Paint();
    private float textX = 0;
    private float textY = 0;
    private float startX = 0;
    private float startY = 0;
    private float controlX = 0;
    private float controlY = 0;
    private float endX = 0;
    private float endY = 0;
    boolean start = true;
    /**
     * Persisted records in sketch order; index i pairs with canvasItems index i, and type 1 is a
     * line, 2 a rectangle and 3 a text bubble.
     */
    public ArrayList<DrawItem> drawItems;
    /**
     * Drawable counterpart of drawItems at matching indices, plus any undone entries kept past
     * drawcount for redo.
     */
    public ArrayList<CanvasItem> canvasItems;
    /**
     * savedCount + historyPointer: how many leading canvasItems are drawn; setDrawcount recomputes
     * it after each change to either term.
     */
    public int drawcount;
    /**
     * Number of items loaded from Realm by setItem; they sit before every history entry, and
     * canUndo never lets them be undone.
     */
    public int savedCount;
    /**
     * Index of the selected item in drawItems and canvasItems, or -1 when nothing is selected.
     */
    public int selectedIdx = -1;
    /**
     * Handle points of the selected item; addAll copies PointF references, so setting a point here
     * also moves the matching point stored in the item's CanvasItem.
     */
    public List<PointF> selectImagePoints;
    public int pointIdx = -1;
    public PointF selectedPoint;
    /**
     * World position where the current drag began; moves are applied as offsets from this point to
     * the stored item coordinates, so they don't add up between move events.
     */
    private PointF startMove = new PointF(0, 0);
    /**
     * Display density, used to turn dp sizes into pixels for margins and text size.
     */
    float scale = getResources().getDisplayMetrics().density;
    /**
     * True for a sketch without a photo; only then are touches snapped to cell corners and the
     * view panned and zoomed.
     */
    public boolean isGridCanvas = false;

    /**
     * Grid spacing in world pixels; while it is below 1, calculateDimensions does nothing and no
     * grid lines exist.
     */
    private int cellSize;
    private Rect rect;
    private int numColumns, numRows;
    /**
     * Measurement index stored as mmIdx0 on the text item that MEASURE mode creates.
     */
    public int drawIdx = -1;
    /**
     * Pan offset in world units, applied by drawOnCanvas after the zoom; both values being zero is
     * read as not yet centred.
     */
    private float mPosX;
    private float mPosY;
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Zoom factor, kept between 1 and 5 by ScaleListener.
     */
    private float mScaleFactor = 1.f;
    /**
     * Last touch position in world coordinates, rewritten at the start of each touch handler.
     */
    private float cX;
    private float cY;
    /**
     * Pivot of the zoom, set to the focus point of the last scale gesture.
     */
    private float scalePointX = 0;
    private float scalePointY = 0;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Size of the grid area, twenty times the view size; also used to centre the first frame on
     * the grid.
     */
    public float gridWidth, gridHeight;
    int blueColor;
    int redColor;
    int accentColor;
    /**
     * Units per world pixel: the reference edge's labelled value divided by its length, multiplied
     * by another edge's length to label it.
     */
    float autoscale;
    /**
     * Format flags chosen by setAutoscaleInfFtf from the reference label; they pick how
     * getValueString formats lengths and how editShapeText parses labels back into metres.
     */
    boolean isAutoscaleInf = false;
    boolean isAutoscaleFtf = false;
    /**
     * Unit suffix appended to recomputed labels; checkTextScalable sets it from the matched unit,
     * and setAutoscaleInfFtf clears it for both fraction formats.
     */
    String autoscaleUnit = "";

    /**
     * Icon drawn at the start of the reference edge's label; its cached width widens that label's
     * box.
     */
    Bitmap bitmapAutoscale;
    /**
     * Padding around bubble and label text in pixels: with density 3, 7 dp gives 21.5 and 8 dp
     * gives 24.5.
     */
    public float heightMargin = 7 * scale + 0.5f;
    public float widthMargin = 8 * scale + 0.5f;
    public float bitmapWidth;
    public float bitmapHeight;
    /**
     * Vertical gap between a MEASURE text item's stored y, less 12, and the finger at touch-down;
     * onActionUp subtracts it from cY before the drop test.
     */
    float measure_y_dif;

    /**
     * Each constructor prepares the lists, the two accent colours and the autoscale icon with its
     * cached size, then calls setup; the three bodies differ only in the super call.
     */
    public CanvasView(Context context) {
        super(context);
        selectedPoint = new PointF();
        selectImagePoints = new ArrayList<>();
        drawItems = new ArrayList<>();
        canvasItems = new ArrayList<>();

        blueColor = getResources().getColor(R.color.canvas_blue);
        redColor = getResources().getColor(R.color.colorAccent);
        bitmapAutoscale = BitmapFactory.decodeResource(getResources(), R.drawable.draw_autoscale);
        bitmapWidth = bitmapAutoscale.getWidth();
        bitmapHeight = bitmapAutoscale.getHeight();
        setup();
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPoint = new PointF();
        selectImagePoints = new ArrayList<>();
        drawItems = new ArrayList<>();
        canvasItems = new ArrayList<>();
        blueColor = getResources().getColor(R.color.canvas_blue);
        redColor = getResources().getColor(R.color.colorAccent);
        bitmapAutoscale = BitmapFactory.decodeResource(getResources(), R.drawable.draw_autoscale);
        bitmapWidth = bitmapAutoscale.getWidth();
        bitmapHeight = bitmapAutoscale.getHeight();
        setup();
    }

    public CanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        selectedPoint = new PointF();
        selectImagePoints = new ArrayList<>();
        drawItems = new ArrayList<>();
        canvasItems = new ArrayList<>();
        blueColor = getResources().getColor(R.color.canvas_blue);
        redColor = getResources().getColor(R.color.colorAccent);
        bitmapAutoscale = BitmapFactory.decodeResource(getResources(), R.drawable.draw_autoscale);
        bitmapWidth = bitmapAutoscale.getWidth();
        bitmapHeight = bitmapAutoscale.getHeight();
        setup();
    }

    /**
     * Call this method to initialize a new CanvasView for drawing.
     */
    private void setup() {
        // Counts are still zero here, so drawcount starts at 0; textPaint, configured next, is
        // shared by bubble text, edge labels and the bitmap copy in onDraw.
        setDrawcount();
        textPaint.setARGB(0,255,255,255);
            if(isGridCanvas) {
                textPaint.setTextSize(7 * scale + 0.5f);
            }
            else{
                textPaint.setTextSize(14 * scale + 0.5f);
            }
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(plain);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textBoundPaint.setColor(Color.WHITE);
        textBoundPaint.setStyle(Paint.Style.STROKE);
        textBoundPaint.setStrokeWidth(3);
        textBoundPaint.setAntiAlias(true);

        boundPaint.setColor(Color.WHITE);
        boundPaint.setStyle(Paint.Style.STROKE);
        boundPaint.setStrokeWidth(7.5f);
        boundPaint.setAntiAlias(true);

        // deleteRealmIfMigrationNeeded makes Realm discard the stored data instead of failing when
        // the schema no longer matches.
        realm = Realm.getInstance(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build());
        initSLMset();

        // Only a DrawActivity host is kept; any other context leaves drawActivity null.
        if(getContext() instanceof DrawActivity){
            drawActivity = (DrawActivity)getContext();
        }
        else{
            drawActivity = null;
        }

        // The detector is fed only from scaleTouch, which runs only on a grid canvas, so a photo
        // sketch stays at zoom 1 with pivot and pan at 0.
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        // Message toasted by checkTextScalable when a label can't serve as an autoscale reference.
        autoscale_condition = getContext().getString(R.string.activity_draw_autoscale_condition);
        drawMeasurements = new DrawMeasurements(getContext());
    }
    /**
     * Idle defaults: no mode, stroke width 5 and a transparent base so whatever lies below the
     * view shows through; bringToFront lifts the view above its siblings.
     */
    public void initSLMset() {
        setMode(Mode.NONE);
        setPaintStyle(Paint.Style.STROKE);
        setPaintStrokeColor(R.color.black);
        setPaintStrokeWidth(5);
        setBaseColor(Color.TRANSPARENT);
        bringToFront();
    }

    public void setItem(int idx){
        // Realm's findFirst returns null when no sketch has this idx, so the caller must pass an
        // existing one; the loop copies the persisted items into drawItems in list order.
        sketchItem = realm.where(SketchItem.class).equalTo("idx", idx).findFirst();
        for(DrawItem item : sketchItem.realmGet$items()) {
            this.drawItems.add(item);
        }
        // Everything loaded becomes the base that undo can't reach; addSavedGraphics builds their
        // canvas items on the first draw.
        savedCount = drawItems.size();
        // A sketch whose img is present but empty has no photo and becomes a grid canvas with
        // 20-pixel cells.
        if(sketchItem.realmGet$img() != null && sketchItem.realmGet$img().length() <= 0) {
            isGridCanvas = true;
            setCellSize(20);
        }
        // Blue accent marks a sketch with an autoscale reference, red one without; onDraw repeats
        // this choice on every frame.
        if(sketchItem.realmGet$autoscale()){
            setAccentColor(blueColor);
        }
        else{
            setAccentColor(redColor);
        }

        // setAutoscale indexes drawItems by the stored reference index, so it must follow the copy
        // above.
        setAutoscale();
        setDrawcount();
    }

    /**
     * drawcount is derived, so this must be called after every change to savedCount or
     * historyPointer.
     */
    public void setDrawcount(){
        this.drawcount = savedCount + historyPointer;
    }

    /**
     * Setting a cell size recomputes the grid extent and line counts against the current view
     * size.
     */
    public void setCellSize(int cellSize) {
        this.cellSize = cellSize;
        calculateDimensions();
    }

    /**
     * The grid depends on the view size, known only from here on; before it, getWidth is 0 and the
     * grid gets one column and one row, so no lines are drawn.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateDimensions();
    }

    /**
     * With a 1080×1920 view and 20-pixel cells the grid is 21600×38400 world pixels with 1081
     * columns and 1921 rows; the +1 keeps a line on the far edge.
     */
    private void calculateDimensions() {
        if (cellSize < 1) return;
        gridWidth = getWidth() * 20;
        gridHeight = getHeight() * 20;
        numColumns = (int) (gridWidth / cellSize)+1;
        numRows = (int) (gridHeight / cellSize)+1;
        invalidate();
    }


    /**
     * Creates a new paint instance matching the CanvasView settings.
     */
    private Paint createPaint(Mode mode) {
        // Every mode draws in black: DRAW always strokes, TEXT always fills, ERASER clears pixels
        // with PorterDuff CLEAR, and other modes such as NONE or MEASURE take the style from
        // paintStyle, which is how drawNewTextView gets a filled bubble.
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(paintStyle);
        mPaint.setStrokeWidth(paintStrokeWidth);
        mPaint.setColor(getResources().getColor(R.color.black));

        // Text
        if(mode==Mode.TEXT) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(getResources().getColor(R.color.black));
            mPaint.setTypeface(fontFamily);
            mPaint.setTextSize(fontSize);
            mPaint.setTextAlign(textAlign);
        }

        if (mode == Mode.ERASER) {
            // The eraser draws transparent pixels.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mPaint.setARGB(0,0,0,0);
        }else if(mode==Mode.DRAW) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(getResources().getColor(R.color.black));
        }
        return mPaint;
    }

    /**
     * Creates a new mPath instance starting at the touch point (snapped to the grid on a grid canvas).
     */
    private Path createPath(MotionEvent event) {
        // Stores the anchor in startX and startY, which onActionMove uses for lines, rectangles
        // and circles and onActionUp passes to newDrawItem; a grid canvas snaps the already
        // converted world point cX, cY, while a photo uses the raw touch.
        Path mPath = new Path();
        if(isGridCanvas) {
            PointF point = getCoordinates(cX, cY);
            startX = point.x;
            startY = point.y;
        }else{
            startX = event.getX();
            startY = event.getY();
        }
        mPath.moveTo(startX,startY);

        return mPath;
    }
    /**
     * Snaps to the nearest corner of the grid cell holding the point: with 20-pixel cells, (47,
     * 33) lies in the cell at (40, 20), whose four corners are 14.8, 18.4, 9.9 and 14.8 away, so
     * (40, 40) wins; ties keep the earlier corner because the comparisons are strict.
     */
    public PointF getCoordinates(float cX, float cY){
        //최근접 좌표 찾기
        PointF curPoint = new PointF(cX, cY);
        float dx = cX / cellSize;
        float dy = cY / cellSize;
        int ix = (int)dx;
        int iy = (int)dy;
        float x = (float)(ix*cellSize);
        float y = (float)(iy*cellSize);
        PointF touchPoint = new PointF(x,y);
        double dist0 = Math.sqrt(Math.pow(touchPoint.x-curPoint.x,2)+Math.pow(touchPoint.y-curPoint.y,2));
        PointF xPoint = new PointF(x+cellSize,y);
        double dist1 = Math.sqrt(Math.pow(xPoint.x-curPoint.x,2)+Math.pow(xPoint.y-curPoint.y,2));
        if(dist1<dist0) {
            touchPoint = xPoint;
            dist0 = dist1;
        }
        PointF yPoint = new PointF(x,y+cellSize);
        double dist2 = Math.sqrt(Math.pow(yPoint.x-curPoint.x,2)+Math.pow(yPoint.y-curPoint.y,2));
        if(dist2<dist0){
            touchPoint = yPoint;
            dist0 = dist2;
        }
        PointF xyPoint = new PointF(x+cellSize,y+cellSize);
        double dist3 = Math.sqrt(Math.pow(xyPoint.x-curPoint.x,2)+Math.pow(xyPoint.y-curPoint.y,2));
        if(dist3<dist0){
            touchPoint = xyPoint;
        }
        return touchPoint;
    }

    /**
     * Updates the history of the canvasView with the specified mPath and paint.
     */
    private void updateHistory(Path mPath){
        // Add mPath to undo history
        if(savedCount + historyPointer == canvasItems.size()||canvasItems.size()==0) {
            // Append case: every existing entry is live, so the new path goes on the end; its
            // paint is made from the current mode, so the mode must be set before a path is
            // recorded.
            Log.e("updatehistory", "equal");
            CanvasItem item = new CanvasItem(mPath, createPaint(mode));
            canvasItems.add(item);
            historyPointer++;
            setDrawcount();
        }else{
            // Some entries have been undone. The first undone slot, at drawcount (after the loaded
            // items), is overwritten, and the loop then runs size - drawcount times. Each pass
            // removes the element at index drawcount, so the next one shifts into it. A new drawing
            // therefore discards the redo tail.
            Log.e("updatehistory", "else");
            // With 2 loaded items, 3 history entries undone down to 1 and 5 canvas items,
            // drawcount is 3, so slot 3 takes the new path, drawcount becomes 4 and the loop
            // removes the single entry left at index 4.
            CanvasItem item = new CanvasItem(mPath, createPaint(mode));
            canvasItems.set(drawcount,item);
            canvasItems.get(drawcount).points.clear();
            if(drawer==Drawer.RECTANGLE){
                setRectPoints(drawcount);
            }
            else if(drawer==Drawer.LINE){
                setLinePoints(drawcount);
            }
            historyPointer++;
            setDrawcount();
            int size = canvasItems.size();
            for(int i=drawcount; i<size;i++){
                canvasItems.remove(drawcount);
            }
        }
    }

    /**
     * Returns the mPath that is currently being drawn (last mPath of the history).
     */
    private Path getCurrentPath() {
        // drawcount - 1 is the newest live entry; it must be at least 1, which holds once
        // updateHistory has run for the current stroke.
        return canvasItems.get(drawcount - 1).path;
    }


    private void drawText(Canvas canvas) {

        if (text.length() <= 0) {
            return;
        }
        if(mode==Mode.TEXT){
            textX = startX;
            textY = startY;
            textPaint = createPaint(mode);
        }


        float boxX = textX;
        float boxY = textY;

        Paint pText = new Paint();
        float letterWidth = pText.measureText(text) / text.length();
        float remainingWidth = this.canvas.getWidth() - boxX;
        int letterCount =
                (letterWidth <= 0) ? 1 : (int) Math.floor(remainingWidth / letterWidth);
        letterCount = (letterCount < 1) ? 1 : letterCount;

        int length = text.length();
        for (int start = 0; start < length; start += letterCount) {
            int end = start + letterCount < length ? start + letterCount : length;

            // Draw the line of text.
            boxY += fontSize;
            canvas.drawText(text.substring(start, end), boxX, boxY, textPaint);
        }
    }

    /**
     * Runs once, on the first draw, to turn the savedCount loaded records into canvas items in
     * order; it draws each one while building it, so that frame needs no second pass.
     */
    public void addSavedGraphics(Canvas canvas){

        for (int i = 0; i < this.savedCount ; i++) {
            DrawItem item = drawItems.get(i);
            Path path = new Path();
            switch (item.realmGet$type()){
                case 1:
                    path.moveTo(item.realmGet$startX(), item.realmGet$startY());
                    path.lineTo(item.realmGet$endX(), item.realmGet$endY());
                    break;
                case 2:
                    float rLeft;
                    float rRight;
                    // Stored corners may come in any order, so they are sorted into left < right
                    // and top < bottom before the path is built.
                    if(item.realmGet$startX() > item.realmGet$endX()){
                        rLeft = item.realmGet$endX();
                        rRight = item.realmGet$startX();
                    }
                    else{
                        rLeft = item.realmGet$startX();
                        rRight = item.realmGet$endX();
                    }
                    float rTop;
                    float rBottom;
                    if(item.realmGet$startY() > item.realmGet$endY()){
                        rTop = item.realmGet$endY();
                        rBottom = item.realmGet$startY();
                    }
                    else{
                        rTop = item.realmGet$startY();
                        rBottom = item.realmGet$endY();
                    }
                    path.addRect(rLeft, rTop, rRight, rBottom, Path.Direction.CCW);
                    break;
                case 3:
                    Log.e("item.text", item.realmGet$text());
                    // A text bubble is a rounded box centred on the stored point: the text width
                    // plus two widthMargin across, textPaint's size plus two heightMargin high,
                    // with 10-pixel corners.
                    float letterWidth = getTextWidth(item.realmGet$text());
                    float leftX = item.realmGet$startX() - (letterWidth/2) - widthMargin;
                    float leftY = item.realmGet$startY() - (textPaint.getTextSize()/2) - heightMargin;
                    float rightX = item.realmGet$startX() + (letterWidth/2) + widthMargin;
                    float rightY = item.realmGet$startY() + (textPaint.getTextSize()/2) + heightMargin;
                    RectF rect = new RectF(leftX, leftY, rightX,rightY);
                    float radius = 10;
                    float[] radii = new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
                    path.addRoundRect(rect, radii, Path.Direction.CCW);
                    break;

            }
            // Lines and rectangles get the DRAW stroke paint; text bubbles get the TEXT fill
            // paint, which makes the bubble a solid box.
            Paint paint = item.realmGet$type() == 1 || item.realmGet$type() == 2 ? createPaint(Mode.DRAW) : createPaint(Mode.TEXT);
            paint.setColor(getResources().getColor(R.color.black));
            CanvasItem canvasItem = new CanvasItem(path, paint);
            canvasItems.add(canvasItem);
            // Handle points are built right after the canvas item is appended, so size - 1 is this
            // item's index.
            if(item.realmGet$type() == 1){
                setLinePoints(canvasItems.size()-1);
            }
            else if(item.realmGet$type() == 2) {
                setRectPoints(canvasItems.size() - 1);
            }

            // Text is drawn at this point; subtracting half of ascent plus descent moves the
            // baseline so the glyphs sit vertically centred on the stored y.
            if(item.realmGet$type() == 3)
            canvasItem.points.add(0, new PointF(item.realmGet$startX(), item.realmGet$startY() - (textPaint.descent() + textPaint.ascent()) / 2));

            Rect rect = canvas.getClipBounds();
            rect.inset(-5, -5);
            canvas.clipRect(rect, Region.Op.INTERSECT);
            // The halo is stroked first and the item paint on top, so the item's own line stays
            // visible over the wider white stroke.
            if(item.realmGet$type()==3)
            canvas.drawPath(path, textBoundPaint);
            else
            canvas.drawPath(path, boundPaint);
            canvas.drawPath(path, paint);
            if(item.realmGet$type()==1||item.realmGet$type()==2)
                drawPoints(canvasItems.size()-1,canvas);
            // Labels are drawn after the shape, onto the bitmap canvas held in the canvas field.
            drawShapeText(i);
        }
        // From the next frame on, drawOnCanvas reuses the built canvas items instead of rebuilding
        // them.
        this.start = false;
    }

    /**
     * Method called when the canvasView is being drawn on-screen. The grid, the items and their
     * texts are drawn into an off-screen bitmap, which is then drawn on the given canvas.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmap is created only while null, so it keeps the size of the first canvas drawn
        // on.
        if (bitmap == null) {
            this.bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            this.bitmapCanvas = new Canvas(bitmap);
        }
        // Everything is redrawn each frame, so the bitmap is first cleared to fully transparent.
        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // drawShapeText reads this field, so it must point at the bitmap canvas before
        // drawOnCanvas runs.
        this.canvas = bitmapCanvas;
        // sketchItem must already be set by setItem; the accent colour follows the sketch's
        // autoscale flag, so selections and labels turn blue once a reference edge exists.
        if(sketchItem.realmGet$autoscale()){
            setAccentColor(blueColor);
        }
        else{
            setAccentColor(redColor);
        }
        // Keeps the activity's autoscale view above this view while it is visible.
        if(drawActivity.autoscale.getVisibility()!=GONE)
            drawActivity.autoscale.bringToFront();
        drawOnCanvas(bitmapCanvas);
        // The finished frame is copied onto the view's canvas at the origin.
        canvas.drawBitmap(this.bitmap, 0, 0, textPaint);
    }
    /**
     * Maps world to screen as screen = s·(world + mPos − pivot) + pivot, the inverse of what the
     * touch handlers compute: with zoom 2, pivot 100 and pan −500, world 700 lands at 100 + 2·(700
     * − 500 − 100) = 300.
     */
    public void drawOnCanvas(Canvas canvas){

        canvas.save();
        canvas.scale(mScaleFactor, mScaleFactor, scalePointX, scalePointY);
        // The first frame centres the view on the grid by shifting it by half the grid size.
        if(mPosX==0&&mPosY==0) {
            mPosX = gridWidth/2 * -1;
            mPosY = gridHeight/2 * -1;
        }
        canvas.translate(mPosX, mPosY);

        if(isGridCanvas){

            if((numColumns == 0) || (numRows == 0)) return;
            Paint gridPaint = new Paint();
            // Lines start at index 1 and use a default Paint, so they are black hairlines.
            for (int i = 1; i < numColumns; i++) {
                canvas.drawLine(i * cellSize, 0, i * cellSize, gridHeight, gridPaint);
            }
            for (int j = 1; j < numRows; j++) {
                canvas.drawLine(0, j * cellSize, gridWidth, j * cellSize, gridPaint);
            }
        }

        // The first frame builds canvas items from the loaded records; later frames draw only the
        // first drawcount entries, which hides undone ones.
        if(start){
            addSavedGraphics(canvas);
        }
        else {
            for (int i = 0; i < drawcount ; i++) {
                Path mPath = canvasItems.get(i).path;
                Paint mPaint = canvasItems.get(i).paint;
                // While a line or rectangle is being dragged its DrawItem doesn't exist yet,
                // because newDrawItem runs on release, so the newest entry is outlined without
                // reading drawItems.
                if (drawer == Drawer.LINE || drawer == Drawer.RECTANGLE) {
                    if (i != drawcount - 1) {
                        if(drawItems.get(i).realmGet$type()==3)
                            canvas.drawPath(mPath, textBoundPaint);
                        else
                            canvas.drawPath(mPath, boundPaint);
                    }
                    else
                        canvas.drawPath(mPath, boundPaint);
                } else {
                    if(drawItems.get(i).realmGet$type()==3)
                        canvas.drawPath(mPath, textBoundPaint);
                    else
                        canvas.drawPath(mPath, boundPaint);
                }
                canvas.drawPath(mPath, mPaint);
                // Handles and labels are drawn per item right after its path, so a later item's
                // path covers an earlier item's labels.
                drawPoints(i,canvas);
                drawShapeText(i);
            }
        }
        canvas.restore();
    }
    /**
     * Draws 10-pixel handle dots for lines and rectangles in the accent colour; on the selected
     * item the dragged handle, or for a rectangle both ends of the dragged edge, turn yellow.
     * Entries with no record yet are skipped.
     */
    public void drawPoints(int i, Canvas canvas){
        if(i<drawItems.size()) {
            ArrayList<PointF> pointList = canvasItems.get(i).points;
            DrawItem item = drawItems.get(i);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(accentColor);
            Paint selectPaint = new Paint();
            selectPaint.setAntiAlias(true);
            selectPaint.setColor(getResources().getColor(R.color.canvas_yellow));

            for (int j = 0; j < pointList.size(); j++) {
                PointF point = pointList.get(j);
                Path circlePath = new Path();
                circlePath.addCircle(point.x, point.y, 10, Path.Direction.CCW);
                    if (i == selectedIdx) {
                        if (pointIdx >= 0) {
                            if (item.realmGet$type() == 1) {
                                if (j == pointIdx) {
                                    canvas.drawPath(circlePath, selectPaint);
                                } else {
                                    canvas.drawPath(circlePath, paint);
                                }
                            } else if (item.realmGet$type() == 2) {
                                // Edge k runs from point k to point (k + 1) mod 4, so edge 3, the
                                // left side, lights points 3 and 0.
                                switch (pointIdx) {
                                    case 0:
                                        if (j == 0 || j == 1) {
                                            canvas.drawPath(circlePath, selectPaint);
                                        } else {
                                            canvas.drawPath(circlePath, paint);
                                        }
                                        break;
                                    case 1:
                                        if (j == 1 || j == 2) {
                                            canvas.drawPath(circlePath, selectPaint);
                                        } else {
                                            canvas.drawPath(circlePath, paint);
                                        }
                                        break;
                                    case 2:
                                        if (j == 2 || j == 3) {
                                            canvas.drawPath(circlePath, selectPaint);
                                        } else {
                                            canvas.drawPath(circlePath, paint);
                                        }
                                        break;
                                    case 3:
                                        if (j == 3 || j == 0) {
                                            canvas.drawPath(circlePath, selectPaint);
                                        } else {
                                            canvas.drawPath(circlePath, paint);
                                        }
                                }
                            }
                        } else {
                            // Selected with nothing held: all handles in the accent colour; text
                            // bubbles get no dots.
                            if (item.realmGet$type() == 1 || item.realmGet$type() == 2)
                                canvas.drawPath(circlePath, paint);
                        }
                    } else if (item.realmGet$type() == 1 || item.realmGet$type() == 2) {
                        canvas.drawPath(circlePath, paint);
                    }
            }
        }
    }
    /**
     * With a selection, selectItem toggles it off, and UNSELECT makes the next touch go through
     * onActionDown, onActionMove and onActionUp, where onActionUp sets the mode back to NONE.
     */
    public void unSelectCanvas(){
        if(selectedIdx>=0) {
            selectItem(selectedIdx);
            setMode(Mode.UNSELECT);
        }
    }
    /**
     * Method that is called upon touch events on the view component. Depending on the event the
     * action to perform changes (Touch start, move or up).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Screen to world: with zoom 2, pivot (100, 100) and pan (−500, −500), a touch at 300
        // gives (300 − 100) / 2 = 100, then 100 + 500 + 100 = 700, the world point drawOnCanvas
        // draws at 300.
        if(isGridCanvas) {
            float cX = (event.getX() - scalePointX) / mScaleFactor;
            float cY = (event.getY() - scalePointY) / mScaleFactor;
            this.cX = cX - mPosX + scalePointX;
            this.cY = cY - mPosY + scalePointY;
        }else{
            this.cX = event.getX();
            this.cY = event.getY();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down within 200 ms of the last release that ended an edit counts as a double
                // tap; startTime is set only in that release branch.
                if(System.currentTimeMillis() - startTime <= MAX_DURATION) { //더블 클릭
                    // checkTextInside with -1 searches every text bubble and moves the selection
                    // to the one hit, so textViewIdx below is the tapped bubble.
                    if (selectedIdx >= 0 && checkTextInside(-1,cX, cY)) {
                        final int textViewIdx = selectedIdx;
                        final DrawTextDialog dialog = new DrawTextDialog(getContext(), drawItems.get(textViewIdx));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                        dialog.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                if(dialog.isTextEmpty()) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.sketch_text_name_alert), Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    if (dialog.getText() != null) {
                                        DrawItem item = dialog.editDrawItem();
                                        // The edited record replaces the list entry, the
                                        // activity's editUndoItem and editDrawMeasurementItem
                                        // receive it, and the bubble path is rebuilt around the
                                        // new text width.
                                        drawItems.set(textViewIdx, item);
                                        drawActivity.editUndoItem(item.realmGet$idx(), item.realmGet$text());
                                        drawActivity.editDrawMeasurementItem(item);
                                        dialog.dismiss();
                                        float letterWidth = getTextWidth(item.realmGet$text());
                                        float leftX = item.realmGet$startX() - (letterWidth / 2) - widthMargin;
                                        float leftY = item.realmGet$startY() - (textPaint.getTextSize() / 2) - heightMargin;
                                        float rightX = item.realmGet$startX() + (letterWidth / 2) + widthMargin;
                                        float rightY = item.realmGet$startY() + (textPaint.getTextSize() / 2) + heightMargin;
                                        RectF rect = new RectF(leftX, leftY, rightX, rightY);
                                        float radius = 10;
                                        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                                        canvasItems.get(textViewIdx).path.reset();
                                        canvasItems.get(textViewIdx).path.addRoundRect(rect, radii, Path.Direction.CCW);
                                        // A fresh drawing point is inserted at the front;
                                        // drawShapeText reads only points.get(0).
                                        canvasItems.get(textViewIdx).points.add(0, new PointF(item.realmGet$startX(),item.realmGet$startY() + textPaint.getTextSize()/2));
                                        invalidate();
                                        unSelectCanvas();
                                    }
                                }
                            }
                        });
                        dialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                                unSelectCanvas();
                            }
                        });
                    }
                    else if(selectedIdx >= 0) {
                        // A double tap elsewhere with a selection goes to the handle and drag
                        // checks.
                        onDownImage(cX, cY);
                    }
                    else {
                        if(isGridCanvas) {
                            // With nothing selected, a grid canvas treats the touch as pan or
                            // zoom; a photo canvas returns false, and Android then sends the rest
                            // of this gesture elsewhere.
                            scaleTouch(event);
                        }
                        else return false;
                    }
                }
                else {
                    // A normal tap: cX and cY are recomputed with the grid formula, which on a
                    // photo canvas reduces to the raw point because zoom stays 1 and pivot and pan
                    // stay 0.
                    float cX = (event.getX() - scalePointX) / mScaleFactor;
                    float cY = (event.getY() - scalePointY) / mScaleFactor;
                    this.cX = cX - mPosX + scalePointX;
                    this.cY = cY - mPosY + scalePointY;
                    // With no mode and no selection, a touch on an item selects it and starts
                    // handling it; anywhere else, a grid canvas pans or zooms, and on a photo the
                    // touch is left to the picture below, which pans and zooms itself.
                    if (mode == Mode.NONE && selectedIdx < 0) {
                        if (checkImageSelected(this.cX, this.cY)) {
                            onActionDown(event);
                        }
                        else {
                            if(isGridCanvas) {
                                scaleTouch(event);
                            }
                            else return false;
                        }
                    } else
                        onActionDown(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves go to the drawing and drag logic whenever a mode is active or something is
                // selected; otherwise only a grid canvas pans, and only once 200 ms have passed
                // since the last edit release.
                if (mode == Mode.NONE && selectedIdx < 0) {
                    if(System.currentTimeMillis() - startTime > MAX_DURATION) {
                        if(isGridCanvas) {
                            scaleTouch(event);
                        }
                    }
                }else
                    onActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                // A release while idle only finishes a grid pan; a release that ends an edit
                // stamps startTime for double-tap detection and runs onActionUp.
                if(mode == Mode.NONE && selectedIdx<0) {
                    if(isGridCanvas) {
                        scaleTouch(event);
                    }
                }
                else {
                    startTime = System.currentTimeMillis();
                    onActionUp(event);
                }
                break;
        }

        // Every event triggers a redraw and is reported as handled, except the declined downs
        // above.
        invalidate();
        return true;
    }
    /**
     * Feeds the zoom detector and pans by finger movement; deltas are measured in the zoom-divided
     * frame, so a 100-pixel drag at zoom 2 shifts the pan by 50 world pixels and the content moves
     * exactly with the finger.
     */
    public boolean scaleTouch(MotionEvent event){
        mScaleDetector.onTouchEvent(event);

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                Log.e("scaletouch", "ACTION_DOWN");
                float cX = (event.getX() - scalePointX) / mScaleFactor;
                float cY = (event.getY() - scalePointY) / mScaleFactor;
                this.cX = cX - mPosX + scalePointX;
                this.cY = cY - mPosY + scalePointY;

                // Remember where we started (for dragging)
                mLastTouchX = cX;
                mLastTouchY = cY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Log.e("scaletouch", "ACTION_MOVE");
                float cX = (event.getX() - scalePointX) / mScaleFactor;
                float cY = (event.getY() - scalePointY) / mScaleFactor;
                this.cX = cX - mPosX + scalePointX;
                this.cY = cY - mPosY + scalePointY;


                // Only move if the ScaleGestureDetector isn't processing a gesture.
            if(!mScaleDetector.isInProgress() ) {
                    final float dx = cX - mLastTouchX;
                    final float dy = cY - mLastTouchY;

                    mPosX += dx;
                    mPosY += dy;

                    invalidate();
                }
                // The last position is updated even while a zoom is in progress, so panning
                // resumes afterwards without a jump.
                mLastTouchX = cX;
                mLastTouchY = cY;
                break;
            }

            case MotionEvent.ACTION_UP: {
                Log.e("scaletouch", "ACTION_UP");
                float cX = (event.getX() - scalePointX) / mScaleFactor;
                float cY = (event.getY() - scalePointY) / mScaleFactor;
                this.cX = cX - mPosX + scalePointX;
                this.cY = cY - mPosY + scalePointY;
                mLastTouchX = 0;
                mLastTouchY = 0;
                invalidate();
                break;
            }
        }
        return true;
    }
    /**
     * Decides what a touch does to the current selection: grab a handle or edge, grab the body to
     * move it, or drop the selection when the touch misses every item. When the touch lands on
     * another item, checkImageSelected clears the selection itself and this returns false.
     */
    public boolean onDownImage(float cX, float cY){
        DrawItem item = drawItems.get(selectedIdx);
        if(item.realmGet$type() == 2){
            // Touching an edge of a rectangle whose handle is already set clears pointIdx instead
            // of starting a new drag.
            if (pointIdx >= 0 && checkRectEdge(cX, cY)) {
                pointIdx = -1;
                return true;
            }
        }
        // checkEdgeSelected sets pointIdx as a side effect; startMove records the grab point for
        // the offset maths in onActionMove.
        if(checkEdgeSelected(cX, cY)) {
            startMove.set(cX, cY);
            isDown = true;
            return true;
        }
        else {
            if(item.realmGet$type() == 2){
                if(checkRectInside(selectedIdx,cX,cY)){
                    startMove.set(cX, cY);
                    isDown = true;
                    return true;
                }
                else if(!checkImageSelected(cX, cY)){
                    unSelectCanvas();
                    isDown = false;
                    isFirstDown = false;
                    return true;
                }
            }
            else if(item.realmGet$type() == 1){
                if(checkLineInside(cX,cY)){
                    startMove.set(cX, cY);
                    isDown = true;
                    return true;
                }
                else if(!checkImageSelected(cX, cY)){
                    unSelectCanvas();
                    isDown = false;
                    isFirstDown = false;
                    return true;
                }
            }
            else if(item.realmGet$type() == 3) {
                if (checkTextInside(selectedIdx, cX, cY)) {
                    startMove.set(cX, cY);
                    isDown = true;
                    return true;
                }
                else if(!checkImageSelected(cX, cY)){
                    unSelectCanvas();
                    isDown = false;
                    isFirstDown = false;
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Method called upon touch start. With a selected item the touch is handed to the item
     * selection; otherwise the action depends on the mode (new path, text dialog, measurement
     * text or moving the autoscale view).
     */
    private void onActionDown(MotionEvent event) {

        if(isGridCanvas) {
            float cX = (event.getX() - scalePointX) / mScaleFactor;
            float cY = (event.getY() - scalePointY) / mScaleFactor;
            this.cX = cX - mPosX + scalePointX;
            this.cY = cY - mPosY + scalePointY;
        }else{
            this.cX = event.getX();
            this.cY = event.getY();
        }

        // isFirstDown separates the first touch after a selection from later ones: a text bubble
        // is grabbed at once, while a line or rectangle only becomes draggable from the next
        // touch.
        if (selectedIdx >= 0) {
            if(!isFirstDown){
                isFirstDown = true;
                if(drawItems.get(selectedIdx).realmGet$type()==3)
                    onDownImage(cX, cY);
            }
            else{
                onDownImage(cX, cY);
            }

        }
        else{
            // With no selection, the active mode decides what the touch starts.
            switch (mode) {
                case DRAW:
                case ERASER:
                    setPaintStyle(Paint.Style.STROKE);
                    switch (drawer) {
                        case QUADRATIC_BEZIER:
                        case QUBIC_BEZIER:
                            // This is the starting point for this action (user lifted finger and put
                            // it on the screen again, stating a new action).
                            if (startX == 0 && startY == 0) {
                                // onActionUp resets startX and startY to 0, so (0, 0) marks that
                                // no curve is in progress; a curve's first touch records its start
                                // and the next touch its control point.
                                updateHistory(createPath(event));
                                isDown = true;
                                break;
                            }

                            // Control point of the curve.
                            controlX = event.getX();
                            controlY = event.getY();

                            isDown = true;
                            break;

                        default:
                            updateHistory(createPath(event));
                            isDown = true;
                    }
                    break;
                case TEXT:
                    // TEXT opens the entry dialog at the world point; the bubble is created only
                    // when the user confirms.
                    drawTextDialog(cX,cY);
                    break;
                case MEASURE:
                    // MEASURE places a text item at the finger's x and at the height of the
                    // activity's measurement layout, saves it to the sketch, selects it and arms a
                    // drag so the following moves carry it.
                    final DrawItem item = newDrawText(cX, text, drawIdx);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            sketchItem.realmGet$items().add(item);
                        }
                    });
                    Log.e("x, y", item.realmGet$startX() + ", " + item.realmGet$startY());
                    // With the item stored at y 488 and the finger at 600, the gap is |488 − 12 −
                    // 600| = 124, which onActionUp later subtracts from the release y.
                    measure_y_dif = Math.abs(item.realmGet$startY() - 12 - cY);
                    drawNewTextView(item);
                    selectItem(drawItems.size()-1);
                    startMove.set(cX, cY);
                    isFirstDown = true;
                    isDown = true;
                    break;
                case AUTOSCALE:
                    // The finger's offset from the view's margins is kept: with a left margin of
                    // 100 and a raw x of 130 the offset is 30, so a move to 200 sets the margin to
                    // 170.
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)drawActivity.autoscale.getLayoutParams();
                    controlX = event.getRawX() - layoutParams.leftMargin;
                    controlY = event.getRawY() - layoutParams.topMargin;
                    isDown = true;
                    break;
            }
        }

    }
    /**
     * Creates and returns a persisted type-3 item at x and at the measurement layout's height,
     * converted to world coordinates on a grid canvas with the same formula as the touch handlers;
     * adding it to the sketch is left to the caller.
     */
    public DrawItem newDrawText(float x, String text, int idx){
        float y;
        if(isGridCanvas) {
            y = (drawActivity.measure_layout.getY() - scalePointY) / mScaleFactor - mPosY+scalePointY;
        }else{
            y = drawActivity.measure_layout.getY();
        }
        realm = Realm.getInstance(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build());
        // A one-element array lets the transaction callback hand the created object back;
        // executeTransaction runs the callback before returning, so item[0] is set afterwards.
        final DrawItem[] item = new DrawItem[1];
        float finalY = y;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                item[0] = realm.createObject(DrawItem.class, getNextKey());
                item[0].realmSet$type(3);
                item[0].realmSet$text(text);
                item[0].realmSet$startX(x);
                // The stored y sits 12 pixels above the layout's converted position.
                item[0].realmSet$startY(finalY -12);
                item[0].realmSet$mmIdx0(idx);
            }
        });
        return item[0];
    }
    /**
     * Returns the last world x of a touch plus the given offset.
     */
    public float addcX(float cX){return this.cX + cX;
    }
    /**
     * Time in milliseconds of the last release that ended an edit; a down less than MAX_DURATION
     * later is treated as a double tap.
     */
    long startTime;
    static final int MAX_DURATION = 200;
    /**
     * Applies a move in two stages: while isDown it first reshapes or moves a selected item from
     * its stored coordinates, then the mode switch extends the stroke being drawn or drags the
     * autoscale view.
     */
    private void onActionMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float cX = (event.getX() - scalePointX) / mScaleFactor;
        float cY = (event.getY() - scalePointY) / mScaleFactor;
        this.cX = cX - mPosX + scalePointX;
        this.cY = cY - mPosY + scalePointY;
        // Only interpret the touch event when the user started the touch originally.
        if (isDown) {
            // A handle or edge is held: a line end point follows the finger, or a rectangle edge
            // slides along one axis.
            if(pointIdx>=0){ //도형영역 선택
                Path mPath = canvasItems.get(selectedIdx).path;
                PointF point = selectImagePoints.get(pointIdx);
                if(isGridCanvas) {
                    PointF touchPoint = getCoordinates(this.cX, this.cY);
                    x = touchPoint.x;
                    y = touchPoint.y;
                }else{
                    x = event.getX();
                    y = event.getY();
                }
                if (drawItems.get(selectedIdx).realmGet$type() == 1) {
                    isMove = true;
                    int pointIdx1;
                    // The end point that isn't held stays fixed and becomes the start of the
                    // rebuilt path.
                    if(pointIdx==0) pointIdx1 = 1; else pointIdx1 = 0;
                    PointF pointMove = selectImagePoints.get(pointIdx1);
                    mPath.reset();
                    mPath.moveTo(pointMove.x, pointMove.y);
                    point.set(x, y);
                    selectImagePoints.get(pointIdx).set(x, y);
                    mPath.lineTo(point.x, point.y);
                }
                else if(drawItems.get(selectedIdx).realmGet$type() == 2){
                    PointF point2 = new PointF(x,y);
                    PointF movePoint = new PointF(startMove.x - point2.x, startMove.y - point2.y);
                    // A rectangle edge starts to follow only once the finger is more than 40 world
                    // pixels from the grab point on either axis, so a tap on an edge doesn't nudge
                    // it.
                    if (Math.abs(movePoint.x) > 40 || Math.abs(movePoint.y) > 40) {
                        isMove = true;
                        PointF startPoint = new PointF(drawItems.get(selectedIdx).realmGet$startX(),drawItems.get(selectedIdx).realmGet$startY());
                        PointF endPoint = new PointF(drawItems.get(selectedIdx).realmGet$endX(),drawItems.get(selectedIdx).realmGet$endY());
                        mPath.reset();
                        // Each edge changes one coordinate of both its handle points: top and
                        // bottom change y, right and left change x; the other corners come from
                        // the stored record.
                        switch (pointIdx) {
                            case 0:
                                selectImagePoints.get(1).y = y;
                                selectImagePoints.get(0).y = y;
                                startPoint.y = y;
                                point.y = y;
                                break;
                            case 1:
                                selectImagePoints.get(2).x = x;
                                selectImagePoints.get(1).x = x;
                                endPoint.x = x;
                                point.x = x;
                                break;
                            case 2:
                                selectImagePoints.get(3).y = y;
                                selectImagePoints.get(2).y = y;
                                endPoint.y = y;
                                point.y = y;
                                break;
                            case 3:
                                selectImagePoints.get(0).x = x;
                                selectImagePoints.get(3).x = x;
                                startPoint.x = x;
                                point.x = x;
                                break;
                        }
                            // Corners are sorted again, so an edge dragged past its opposite still
                            // yields a valid rectangle.
                            float tmpLeft = startPoint.x > endPoint.x ? endPoint.x : startPoint.x;
                            float tmpRight = startPoint.x > endPoint.x ? startPoint.x : endPoint.x;
                            float tmpTop = startPoint.y > endPoint.y ? endPoint.y : startPoint.y;
                            float tmpBottom = startPoint.y > endPoint.y ? startPoint.y : endPoint.y;
                            mPath.addRect(new RectF(tmpLeft, tmpTop, tmpRight, tmpBottom), Path.Direction.CCW);
                    }
                }

            }
            else if(selectedIdx>=0) { // Save 도형 Path 에서 선택
                // The body is held: the whole item is offset by the finger's travel from
                // startMove, applied to the stored coordinates.
                isMove = true;
                Path mPath = canvasItems.get(selectedIdx).path;
                DrawItem item = drawItems.get(selectedIdx);
                PointF point2;
                if(isGridCanvas) {
                    point2 = new PointF(this.cX, this.cY);
                }else{
                    point2 = new PointF(event.getX(), event.getY());
                }
                PointF movePoint = new PointF(startMove.x - point2.x, startMove.y - point2.y);
                // On a grid, shapes move in whole cells: with 20-pixel cells a travel of (47, −13)
                // gives an offset of (−47, 13), truncated to (−40, 0), so the shape moves 40 to
                // the right. Text bubbles move freely.
                if(isGridCanvas && item.realmGet$type()!=3) {
                    float modiX, modiY;
                    modiX = (float) (((int) (movePoint.x / cellSize)) * cellSize);
                    modiY = (float) (((int) (movePoint.y / cellSize)) * cellSize);
                    movePoint.set(modiX, modiY);
                }
                // The record itself is unchanged here; onActionUp writes the final position from
                // the handle points.
                float modifiedStartX = item.realmGet$startX() - movePoint.x;
                float modifiedStartY = item.realmGet$startY() - movePoint.y;
                float modifiedEndX = item.realmGet$endX() - movePoint.x;
                float modifiedEndY = item.realmGet$endY() - movePoint.y;
                mPath.reset();
                    if (item.realmGet$type() == 1) {
                        mPath.moveTo(modifiedStartX, modifiedStartY);
                        mPath.lineTo(modifiedEndX, modifiedEndY);
                        // The handle points follow the moved shape, which keeps the dots and live
                        // labels in step with the path.
                        selectImagePoints.get(0).set(modifiedStartX, modifiedStartY);
                        selectImagePoints.get(1).set(modifiedEndX, modifiedEndY);
                    } else if (item.realmGet$type() == 2) {
                        mPath.addRect(modifiedStartX, modifiedStartY, modifiedEndX, modifiedEndY, Path.Direction.CCW);
                        selectImagePoints.get(0).set(modifiedStartX, modifiedStartY);
                        selectImagePoints.get(1).set(modifiedEndX, modifiedStartY);
                        selectImagePoints.get(2).set(modifiedEndX, modifiedEndY);
                        selectImagePoints.get(3).set(modifiedStartX, modifiedEndY);
                    } else {
                        // A text bubble is rebuilt around its moved centre, and its first point,
                        // where the text is drawn, follows it.
                        float letterWidth = getTextWidth(item.realmGet$text());
                        float leftX = modifiedStartX - (letterWidth / 2) - widthMargin;
                        float leftY = modifiedStartY - (textPaint.getTextSize() / 2) - heightMargin;
                        float rightX = modifiedStartX + (letterWidth / 2) + widthMargin;
                        float rightY = modifiedStartY + (textPaint.getTextSize() / 2) + heightMargin;
                        RectF rect = new RectF(leftX, leftY, rightX, rightY);
                        float radius = 10;
                        mPath.addRoundRect(rect, radius, radius, Path.Direction.CCW);
                        try {
                            selectImagePoints.get(0).set(modifiedStartX, modifiedStartY - (textPaint.descent() + textPaint.ascent()) / 2);
                        }catch (Exception e){
                            Log.e("텍스트 위치조정", e.toString());
                        }
                    }
                }
        }
        // Drawing modes extend the newest history entry; these cases act only while isDown.
        switch(mode){
            case DRAW:
            case ERASER:
                switch (drawer) {
                    case QUADRATIC_BEZIER:
                    case QUBIC_BEZIER:
                        if (!isDown) {
                            return;
                        }

                        // A curve is redrawn from its start through the control point to the
                        // finger, using the raw touch without snapping.
                        Path mPath = getCurrentPath();
                        mPath.reset();
                        mPath.moveTo(startX, startY);
                        mPath.quadTo(controlX, controlY, x, y);
                        break;
                    default:
                        if (!isDown) {
                            return;
                        }

                        mPath = getCurrentPath();
                        // On a grid the free end snaps to the nearest cell corner, matching the
                        // snapped start.
                        if(isGridCanvas) {
                            PointF touchPoint = getCoordinates(this.cX, this.cY);
                            x = touchPoint.x;
                            y = touchPoint.y;
                        }
                        switch (drawer) {
                            // PEN keeps adding segments; the other shapes reset the path and
                            // rebuild it from the anchor on every move.
                            case PEN:
                                mPath.lineTo(x, y);
                                break;

                            case LINE:
                                // Clear previous mPath.
                                mPath.reset();
                                mPath.moveTo(startX, startY);
                                mPath.lineTo(x, y);
                                break;

                            case RECTANGLE:
                                // Clear previous mPath.
                                mPath.reset();
                                float l,r,t,b;
                                l = Math.min(startX, x);
                                r = Math.max(startX, x);
                                t = Math.min(startY, y);
                                b = Math.max(startY, y);
                                mPath.addRect(l, t, r, b, Path.Direction.CCW);
                                break;

                            // The anchor is the centre and the finger sets the radius: from (100,
                            // 100) to (130, 140) the radius is √(30² + 40²) = 50.
                            case CIRCLE:
                                double distX = Math.abs(startX - x);
                                double distY = Math.abs(startY - y);
                                float radius = (float) Math.sqrt(Math.pow(distX, 2) + Math.pow(distY, 2));

                                // Clear previous mPath.
                                mPath.reset();
                                mPath.addCircle(startX, startY, radius, Path.Direction.CCW);
                                break;

                            // The oval's box is taken from anchor and finger as they are, without
                            // sorting the corners.
                            case ELLIPSE:
                                RectF oval = new RectF(startX, startY, x, y);
                                mPath.reset();
                                mPath.addOval(oval, Path.Direction.CCW);
                                break;
                        }
                }
                break;

            // TEXT tracks the finger in startX and startY.
            case TEXT:
                startX = x;
                startY = y;
                break;
            case MEASURE:

                break;
            // Margins are set from the raw screen position minus the offset saved on touch-down.
            case AUTOSCALE:
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)drawActivity.autoscale.getLayoutParams();
                layoutParams.leftMargin = (int) (event.getRawX() - controlX);
                layoutParams.topMargin = (int) (event.getRawY() - controlY);
                drawActivity.autoscale.setLayoutParams(layoutParams);
                break;
        }
    }

    /**
     * Writes a label onto edge pointIdx, 0 to 3, of a shape with a metric value of 0, which marks
     * that none applies; any other index changes nothing.
     */
    public void addTextOnDrawItem(final DrawItem onItem, final int pointIdx, final String text){
        Log.e("text", pointIdx + " / " + text);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                switch (pointIdx){
                    case 0:
                        onItem.realmSet$shapetext0(text);
                        onItem.realmSet$shapetext0_m(0);
                        break;
                    case 1:
                        onItem.realmSet$shapetext1(text);
                        onItem.realmSet$shapetext1_m(0);
                        break;
                    case 2:
                        onItem.realmSet$shapetext2(text);
                        onItem.realmSet$shapetext2_m(0);
                        break;
                    case 3:
                        onItem.realmSet$shapetext3(text);
                        onItem.realmSet$shapetext3_m(0);
                        break;
                }
            }
        });
    }
    /**
     * Same as above but keeps the label's value in metres, which setAutoscale and the autoscale
     * pick in onActionUp prefer when it is above 0.
     */
    public void addTextOnDrawItem(final DrawItem onItem, final int pointIdx, final String text, final double text_m){
        Log.e("text", pointIdx + " / " + text);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                switch (pointIdx){
                    case 0:
                        onItem.realmSet$shapetext0(text);
                        onItem.realmSet$shapetext0_m(text_m);
                        break;
                    case 1:
                        onItem.realmSet$shapetext1(text);
                        onItem.realmSet$shapetext1_m(text_m);
                        break;
                    case 2:
                        onItem.realmSet$shapetext2(text);
                        onItem.realmSet$shapetext2_m(text_m);
                        break;
                    case 3:
                        onItem.realmSet$shapetext3(text);
                        onItem.realmSet$shapetext3_m(text_m);
                        break;
                }
            }
        });
    }
    /**
     * Clears the reference in Realm on the sketch and on asItem, which must be non-null, then
     * resets the format flags, the red accent and the activity's autoscale control; asItem is
     * dropped only after the transaction has used it.
     */
    public void offAutoscale(){
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                sketchItem.realmSet$autoscale(false);
                sketchItem.realmSet$autoscaleIdx(-1);
                asItem.realmSet$autoscaleIdx(-1);
            }
        });
        asItem = null;
        isAutoscaleInf = false;
        isAutoscaleFtf = false;
        setAccentColor(redColor);
        drawActivity.setAutoscaleDefault();
        unSelectCanvas();
    }
    /**
     * Finishes a touch: commits a dragged selection, attaches a dropped text bubble to a shape
     * edge, picks an autoscale reference or stores a finished drawing, then resets modes and
     * flags.
     */
    private void onActionUp(MotionEvent event) {
        if(isGridCanvas) {
            float cX = (event.getX() - scalePointX) / mScaleFactor;
            float cY = (event.getY() - scalePointY) / mScaleFactor;
            this.cX = cX - mPosX + scalePointX;
            this.cY = cY - mPosY + scalePointY;
        }else{
            this.cX = event.getX();
            this.cY = event.getY();
        }
        // UNSELECT lasts for a single gesture and ends here.
        if(mode == Mode.UNSELECT){
            setMode(Mode.NONE);
            Log.e("mode", mode.toString());
        }
        if(selectedIdx >= 0){
            // Only an actual drag is committed; a touch that didn't move leaves the record
            // unchanged.
            if (isMove) {
                isMove = false;
                isDown = false;
                if(pointIdx >= 0) {
                    pointIdx = -1;
                }
                // A line is saved from its two handle points.
                if(drawItems.get(selectedIdx).realmGet$type() == 1) {
                    editDrawItem(selectImagePoints.get(0).x, selectImagePoints.get(0).y, selectImagePoints.get(1).x, selectImagePoints.get(1).y);
                }
                else if(drawItems.get(selectedIdx).realmGet$type() == 2){
                    // A rectangle is saved as the x of point 3, the y of point 0, the x of point 1
                    // and the y of point 2, which editDrawItem sorts.
                    editDrawItem(selectImagePoints.get(3).x, selectImagePoints.get(0).y, selectImagePoints.get(1).x, selectImagePoints.get(2).y);
                    // A positive height or width means the drag pushed an edge past its opposite
                    // (top 300 below bottom 200 gives 100), so the handle points are rebuilt from
                    // the sorted record to restore their order.
                    float height = selectImagePoints.get(0).y - selectImagePoints.get(2).y;
                    float width = selectImagePoints.get(3).x - selectImagePoints.get(1).x;
                    if( height > 0 || width > 0){
                        selectImagePoints.clear();
                        canvasItems.get(selectedIdx).points.clear();
                        setRectPoints(selectedIdx);
                        ArrayList<PointF> pointList = canvasItems.get(selectedIdx).points;
                        selectImagePoints.addAll(pointList);
                    }
                }
                else if(drawItems.get(selectedIdx).realmGet$type() == 3) {
                    // A released text bubble is tested as a label drop; the selection is cleared
                    // for the test because checkLineInside and checkRectEdge search every item
                    // only when nothing is selected.
                    final DrawItem textItem = drawItems.get(selectedIdx);
                    final int tmpIdx = selectedIdx;
                    selectedIdx = -1;
                    if(mode == Mode.MEASURE){
                        // In MEASURE mode the release point is shifted by the gap recorded on
                        // touch-down.
                        cY = cY - measure_y_dif;
                    }
                    // Not over a line or a rectangle edge: the bubble stays an item, and its new
                    // position is saved with y set to its drawing point minus half the text size.
                    if(!checkLineInside(cX,cY) && !checkRectEdge(cX, cY)){
                        selectedIdx = tmpIdx;
                        editDrawItem(selectImagePoints.get(0).x, selectImagePoints.get(0).y - textPaint.getTextSize()/2);
                    }
                    else if(selectedIdx>=0) {
                        Log.e("도형에","부착!");
                        // Over a shape: the hit tests have selected it and set pointIdx to the
                        // edge, which is forced to 0 for a line because a line carries one label.
                        DrawItem item = drawItems.get(selectedIdx);
                        if(item.realmGet$type() == 1)
                            pointIdx = 0;
                        // The activity's addUndo and isShapeTextExist are called before the label
                        // is written and the bubble removed.
                        drawActivity.addUndo(DrawActivity.History.CanvasView_ATTACH_TextView, textItem, item, pointIdx);
                        drawActivity.isShapeTextExist(item,pointIdx,textItem.realmGet$mmIdx0());

                        // A bubble with a metric value passes it on; otherwise the label holds
                        // only text.
                        if(textItem.realmGet$text_m() > 0)
                            addTextOnDrawItem(item, pointIdx, textItem.realmGet$text(),textItem.realmGet$text_m());
                        else
                            addTextOnDrawItem(item, pointIdx, textItem.realmGet$text());
                        // Attaching a label turns off any autoscale reference the sketch had.
                        unSelectCanvas();
                        if(sketchItem.realmGet$autoscale())
                            offAutoscale();
                        // The bubble leaves the sketch, the history and both lists; lowering
                        // historyPointer shrinks drawcount along with canvasItems, and later items
                        // shift down by one index.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                sketchItem.realmGet$items().remove(textItem);
                            }
                        });
                        historyPointer -= 1;
                        setDrawcount();
                        canvasItems.remove(tmpIdx);
                        drawItems.remove(tmpIdx);
                    }
                }

                // A MEASURE drop always ends the mode and clears the selection.
                if(mode == Mode.MEASURE){
                    setMode(Mode.NONE);
                    unSelectCanvas();
                }
            }else{
                // A touch without movement drops the selection unless it was the first touch after
                // selecting.
                if(!isFirstDown){
                    unSelectCanvas();
                }

            }
        }
        else {
            if(isDown) {
                // In AUTOSCALE mode the release point picks the reference: the hit tests select a
                // line, or a rectangle and its edge, under the finger, and that edge's label
                // supplies the value.
                if (mode == Mode.AUTOSCALE) {
                    if (checkLineInside(cX, cY)||checkRectEdge(cX,cY)) {
                        final DrawItem item = drawItems.get(selectedIdx);
                        if(drawItems.get(selectedIdx).realmGet$type() == 1)
                            pointIdx = 0;
                        float autoscaleValue = 0;
                        // A stored metric value above 0 wins; otherwise the label text must parse
                        // as a number followed by a unit.
                        switch (pointIdx) {
                            case 0:
                                if (item.realmGet$shapetext0() != null) {
                                    if (item.realmGet$shapetext0_m() > 0) {
                                        autoscaleValue = (float) item.realmGet$shapetext0_m();
                                    } else {
                                        autoscaleValue = checkTextScalable(item.realmGet$shapetext0());
                                    }
                                }
                                break;
                            case 1:
                                if (item.realmGet$shapetext1() != null) {
                                    if (item.realmGet$shapetext1_m() > 0) {
                                        autoscaleValue = (float) item.realmGet$shapetext1_m();
                                    } else {
                                        autoscaleValue = checkTextScalable(item.realmGet$shapetext1());
                                    }
                                }
                                break;
                            case 2:
                                if (item.realmGet$shapetext2() != null) {
                                    if (item.realmGet$shapetext2_m() > 0) {
                                        autoscaleValue = (float) item.realmGet$shapetext2_m();
                                    } else {
                                        autoscaleValue = checkTextScalable(item.realmGet$shapetext2());
                                    }
                                }
                                break;
                            case 3:
                                if (item.realmGet$shapetext3() != null) {
                                    if (item.realmGet$shapetext3_m() > 0) {
                                        autoscaleValue = (float) item.realmGet$shapetext3_m();
                                    } else {
                                        autoscaleValue = checkTextScalable(item.realmGet$shapetext3());
                                    }
                                }
                                break;
                        }
                        if(autoscaleValue > 0) {//오토 스케일 값이 설정됨.
                            // The reference moves: the previous item's index is cleared and the
                            // new edge and the sketch are marked in one transaction.
                            setAccentColor(blueColor);
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    if (asItem != null)
                                        asItem.realmSet$autoscaleIdx(-1);
                                    item.realmSet$autoscaleIdx(pointIdx);
                                    sketchItem.realmSet$autoscale(true);
                                    sketchItem.realmSet$autoscaleIdx(selectedIdx);
                                }
                            });
                            asItem = item;
                            // The new label's format decides how every other length is displayed.
                            setAutoscaleInfFtf();
                            PointF aPoint = new PointF();
                            PointF bPoint = new PointF();
                            // The reference length is taken between the same points the label
                            // describes: a line's ends or the edge's two corners.
                            if(item.realmGet$type() == 1){
                                aPoint.set(item.realmGet$startX(),item.realmGet$startY());
                                bPoint.set(item.realmGet$endX(),item.realmGet$endY());
                            }
                            else if(item.realmGet$type() == 2){
                                CanvasItem cItem = canvasItems.get(selectedIdx);
                                switch (pointIdx) {
                                    case 0:
                                        aPoint.set(cItem.points.get(0));
                                        bPoint.set(cItem.points.get(1));
                                        break;
                                    case 1:
                                        aPoint.set(cItem.points.get(1));
                                        bPoint.set(cItem.points.get(2));
                                        break;
                                    case 2:
                                        aPoint.set(cItem.points.get(2));
                                        bPoint.set(cItem.points.get(3));
                                        break;
                                    case 3:
                                        aPoint.set(cItem.points.get(3));
                                        bPoint.set(cItem.points.get(0));
                                        break;
                                }
                            }
                            // A label of 2.5 on a 200-pixel edge gives 0.0125 units per pixel, so
                            // a 320-pixel edge is then labelled 4.000.
                            autoscale = autoscaleValue / measureLength(aPoint, bPoint);
                        }
                        pointIdx = -1;
                        unSelectCanvas();

                    }
                    // The mode always ends here, whether or not a reference was set.
                    this.drawActivity.setAutoscaleDefault();
                    setMode(Mode.NONE);
                    isDown = false;
                }
                else{
                    // End the current action (when the user lifts the finger from the screen).
                    if(isGridCanvas) {
                        // The drawing ends at the snapped or raw release point.
                        PointF touchPoint = getCoordinates(cX, cY);
                        endX = touchPoint.x;
                        endY = touchPoint.y;
                    }else{
                        endX = event.getX();
                        endY = event.getY();
                    }

                    // Save item to database when Draw mode is on.
                    if (mode == Mode.DRAW) {
                        // Only DRAW mode persists the shape; newDrawItem takes the record's type
                        // from the drawer.
                        newDrawItem(startX, startY, endX, endY);
                    }
                    if(drawActivity!=null) {
                        drawActivity.setUnSelectedMenu();
                        drawActivity.selectedMenu = 0;
                    }
                    // Handle points are built for the newest canvas item from the record
                    // newDrawItem just appended at the same index.
                    if(drawer==Drawer.LINE){
                        setLinePoints(canvasItems.size()-1);
                    }
                    else if(drawer==Drawer.RECTANGLE){
                        setRectPoints(canvasItems.size()-1);
                    }
                    // After each drawing the tools fall back to PEN and NONE, and the zeroed
                    // anchor tells the next curve that none is in progress.
                    setDrawer(Drawer.PEN);
                    setMode(Mode.NONE);
                    startX = 0;
                    startY = 0;
                    isDown = false;
                }
            }
        }
    }
    /**
     * Straight-line distance: (0, 0) to (3, 4) gives 5.
     */
    public float measureLength(PointF aPoint, PointF bPoint){
        return (float)Math.sqrt(Math.pow((aPoint.x-bPoint.x),2) + Math.pow(aPoint.y-bPoint.y,2));
    }
    /**
     * Toast text loaded in setup.
     */
    String autoscale_condition;
    /**
     * Reads a label as a number followed by a unit from the unit_list array, returns the number
     * and records the unit in autoscaleUnit; a missing unit, an unparsable number or a value of 0
     * or less shows the autoscale_condition toast.
     */
    public float checkTextScalable(String text) {
        float number;
        String val = null;
        String[] unitList = getContext().getResources().getStringArray(R.array.unit_list);
        // Units are tried in array order and the first one that ends the text wins; the number is
        // the trimmed text before the unit's first occurrence, so if "cm" is listed, " 12.5 cm"
        // gives 12.5.
        for (String unit : unitList) {
            if (text.endsWith(unit)) {
                val = unit;
                number = text.indexOf(unit);
                try {
                    number = Float.valueOf(text.substring(0, (int) number).trim());
                } catch (Exception e) {
                    Log.e("checkTextScalable", e.toString());
                    Toast.makeText(getContext(), autoscale_condition, Toast.LENGTH_SHORT).show();
                    return 0;
                }
                // A number of 0 or less is returned as it is; onActionUp accepts only values above
                // 0 as a reference.
                if (number > 0) {
                    autoscaleUnit = val;
                    return number;
                } else {
                    Toast.makeText(getContext(), autoscale_condition, Toast.LENGTH_SHORT).show();
                    return number;
                }
            }
        }
        Toast.makeText(getContext(), autoscale_condition, Toast.LENGTH_SHORT).show();
        return 0;
    }
    /**
     * Recomputes the units-per-pixel factor from the stored reference when a sketch is loaded: the
     * reference edge's metric value, or its parsed label, divided by the edge length taken from
     * the record.
     */
    public void setAutoscale(){
        if(sketchItem.realmGet$autoscale()){
            // The sketch's autoscaleIdx picks the item, and the item's own autoscaleIdx picks the
            // edge.
            DrawItem item = drawItems.get(sketchItem.realmGet$autoscaleIdx());
            PointF aPoint = new PointF();
            PointF bPoint = new PointF();
            String text = null;
            float autoscaleValue = -1;
            switch (item.realmGet$autoscaleIdx()) {
                case 0:
                    if(item.realmGet$shapetext0_m()>0)
                        autoscaleValue = (float)item.realmGet$shapetext0_m();
                    else
                        text = item.realmGet$shapetext0();
                    break;
                case 1:
                    if(item.realmGet$shapetext1_m()>0)
                        autoscaleValue = (float)item.realmGet$shapetext1_m();
                    else
                        text = item.realmGet$shapetext1();
                    break;
                case 2:
                    if(item.realmGet$shapetext2_m()>0)
                        autoscaleValue = (float)item.realmGet$shapetext2_m();
                    else
                        text = item.realmGet$shapetext2();
                    break;
                case 3:
                    if(item.realmGet$shapetext3_m()>0)
                        autoscaleValue = (float)item.realmGet$shapetext3_m();
                    else
                        text = item.realmGet$shapetext3();
                    break;
            }
            // -1 means no metric value was stored, so the label text is parsed instead.
            if(autoscaleValue < 0){
                autoscaleValue = checkTextScalable(text);
            }
            if(item.realmGet$type() == 1){
                aPoint.set(item.realmGet$startX(),item.realmGet$startY());
                bPoint.set(item.realmGet$endX(),item.realmGet$endY());
            }
            else if(item.realmGet$type() == 2){
                // Opposite edges have equal length, so edge 2 is measured along the top, which is
                // as long as the bottom.
                switch (item.realmGet$autoscaleIdx()) {
                    case 0:
                        aPoint.set(item.realmGet$startX(),item.realmGet$startY());
                        bPoint.set(item.realmGet$endX(),item.realmGet$startY());
                        break;
                    case 1:
                        aPoint.set(item.realmGet$endX(),item.realmGet$startY());
                        bPoint.set(item.realmGet$endX(),item.realmGet$endY());
                        break;
                    case 2:
                        aPoint.set(item.realmGet$endX(),item.realmGet$startY());
                        bPoint.set(item.realmGet$startX(),item.realmGet$startY());
                        break;
                    case 3:
                        aPoint.set(item.realmGet$startX(),item.realmGet$startY());
                        bPoint.set(item.realmGet$startX(),item.realmGet$endY());
                        break;
                }
            }
            autoscale = autoscaleValue / measureLength(aPoint, bPoint);
        }
    }
    /**
     * Converts an edge's current length into units; it reads the CanvasItem handle points, so
     * during a drag the label follows the live shape. Edge idx follows the point order of
     * setRectPoints, and a line ignores idx.
     */
    public float getScaledValue(int i, int idx){
        DrawItem item = drawItems.get(i);
        PointF aPoint = new PointF();
        PointF bPoint = new PointF();
        CanvasItem cItem = canvasItems.get(i);
        if(item.realmGet$type() == 1){
            aPoint.set(cItem.points.get(0));
            bPoint.set(cItem.points.get(1));
        }
        else if(item.realmGet$type() == 2){
            switch (idx) {
                case 0:
                    aPoint.set(cItem.points.get(0));
                    bPoint.set(cItem.points.get(1));
                    break;
                case 1:
                    aPoint.set(cItem.points.get(1));
                    bPoint.set(cItem.points.get(2));
                    break;
                case 2:
                    aPoint.set(cItem.points.get(2));
                    bPoint.set(cItem.points.get(3));
                    break;
                case 3:
                    aPoint.set(cItem.points.get(3));
                    bPoint.set(cItem.points.get(0));
                    break;
            }
        }
        return measureLength(aPoint, bPoint) * autoscale;
    }
    /**
     * Formats a length in the reference label's style: the two fraction formats go through
     * FractionUnitConverter, anything else gets three decimals.
     */
    public String getValueString(float value){
        FractionUnitConverter fractionUnitConverter = new FractionUnitConverter(getContext());
        if(isAutoscaleInf) {
            return fractionUnitConverter.MeterToinfString(value);
        }
        else if(isAutoscaleFtf) {
            return fractionUnitConverter.MeterToftfString(value);
        }
        else {
            return getFloatString(value);
        }
    }
    /**
     * String.format uses the default locale, so the decimal separator follows the device settings;
     * 4 gives "4.000".
     */
    public String getFloatString(float value){
        return String.format("%.3f",value);
    }


    /**
     * Measures with a new TextView's own paint, so widths follow that view's default text size and
     * typeface rather than textPaint's.
     */
    public float getTextWidth(String text){
        TextView textView = new TextView(getContext());
        textView.setText(text);
        Rect bounds = new Rect();
        Paint textPaint = textView.getPaint();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }
    /**
     * Stores a recomputed label on edge idx. A non-reference edge also rewrites its linked
     * DrawMeasurementItem; with a fraction format the text is parsed back into metres, otherwise
     * the metric value is set to 0.
     */
    public void editShapeText(final DrawItem item, final int idx, final String text){
        // The reference edge's own measurement record is left alone.
        if(item.realmGet$autoscaleIdx() < 0 || item.realmGet$autoscaleIdx() != idx) {
            int mmIdx = 0;
            switch (idx) {
                case 0:
                    mmIdx = item.realmGet$mmIdx0();
                    break;
                case 1:
                    mmIdx = item.realmGet$mmIdx1();
                    break;
                case 2:
                    mmIdx = item.realmGet$mmIdx2();
                    break;
                default:
                    // Any idx other than 0, 1 and 2 reads mmIdx3.
                    mmIdx = item.realmGet$mmIdx3();
                    break;
            }
            // The linked measurement record must exist, since findFirst returns null when no
            // record has this index.
            final DrawMeasurementItem mmItem = realm.where(DrawMeasurementItem.class).equalTo("idx", mmIdx).findFirst();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The record is reset to a plain result: the new text, with time, height,
                    // right and left set to null.
                    mmItem.realmSet$drawIdx(3);

                    mmItem.realmSet$result(text);
                    mmItem.realmSet$time(null);
                    mmItem.realmSet$height(null);
                    mmItem.realmSet$right(null);
                    mmItem.realmSet$left(null);
                }
            });
        }
        if(isAutoscaleFtf||isAutoscaleInf){
            try {
                FractionUnitConverter converter = new FractionUnitConverter(getContext());
                int feet = 0;
                int inch = 0;
                int numerator = 0, denominator = 0;

                // Inch-fraction labels: whole inches are the text before the first character found
                // in upper_num, less the one character just before it; the fraction runs from
                // there to three characters before the end.
                if (!isAutoscaleFtf) {//inf
                    boolean isInt = false;
                    String[] upper_num = getContext().getResources().getStringArray(R.array.upper_num);
                    int inchLoc = 0;
                    for (int i = 0; i < text.length(); i++) {
                        for (String string : upper_num) {
                            if (Character.toString(text.charAt(i)).equals(string)) {
                                isInt = true;
                            }
                        }
                        if (isInt) {
                            inchLoc = i;
                            break;
                        }
                    }
                    inch = Integer.parseInt(text.substring(0, (inchLoc - 1)));
                    int[] result = setNumeratorDenominator(text.substring(inchLoc, text.length() - 3));
                    numerator = result[0];
                    denominator = result[1];
                } else {//ftf
                    // Feet-fraction labels: feet come before the apostrophe, inches between it and
                    // the double quote, and the fraction from two characters after the quote to
                    // the end.
                    feet = Integer.parseInt(text.substring(0, text.indexOf("'")));
                    inch = Integer.parseInt(text.substring(text.indexOf("'") + 1, text.indexOf("\"")));
                    int[] result = setNumeratorDenominator(text.substring(text.indexOf("\"") + 2, text.length()));
                    numerator = result[0];
                    denominator = result[1];
                }
                final int inchF = inch;
                final int numeratorF = numerator;
                final int denominatorF = denominator;
                final int feetF = feet;
                // The label is written together with its value in metres, computed from whole
                // units, numerator and denominator.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        switch (idx) {
                            case 0:
                                item.realmSet$shapetext0(text);
                                if (isAutoscaleInf) {
                                    item.realmSet$shapetext0_m(converter.infToMeter(inchF, numeratorF, denominatorF));
                                } else if (isAutoscaleFtf) {
                                    item.realmSet$shapetext0_m(converter.ftfToMeter(feetF, inchF, numeratorF, denominatorF));
                                }
                                break;
                            case 1:
                                item.realmSet$shapetext1(text);
                                if (isAutoscaleInf) {
                                    item.realmSet$shapetext1_m(converter.infToMeter(inchF, numeratorF, denominatorF));
                                } else if (isAutoscaleFtf) {
                                    item.realmSet$shapetext1_m(converter.ftfToMeter(feetF, inchF, numeratorF, denominatorF));
                                }
                                break;
                            case 2:
                                item.realmSet$shapetext2(text);
                                if (isAutoscaleInf) {
                                    item.realmSet$shapetext2_m(converter.infToMeter(inchF, numeratorF, denominatorF));
                                } else if (isAutoscaleFtf) {
                                    item.realmSet$shapetext2_m(converter.ftfToMeter(feetF, inchF, numeratorF, denominatorF));
                                }
                                break;
                            case 3:
                                item.realmSet$shapetext3(text);
                                if (isAutoscaleInf) {
                                    item.realmSet$shapetext3_m(converter.infToMeter(inchF, numeratorF, denominatorF));
                                } else if (isAutoscaleFtf) {
                                    item.realmSet$shapetext3_m(converter.ftfToMeter(feetF, inchF, numeratorF, denominatorF));
                                }
                        }
                    }
                });
            }catch (Exception e){
                // A label that doesn't fit the expected layout throws while being parsed, and
                // nothing is written for it.
                e.printStackTrace();
            }
        }
       else{
           // Plain labels keep only their text; a metric value of 0 marks that none applies.
           realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    switch (idx) {
                        case 0:
                            item.realmSet$shapetext0(text);
                            item.realmSet$shapetext0_m(0);
                            break;
                        case 1:
                            item.realmSet$shapetext1(text);
                            item.realmSet$shapetext1_m(0);
                            break;
                        case 2:
                            item.realmSet$shapetext2(text);
                            item.realmSet$shapetext2_m(0);
                            break;
                        case 3:
                            item.realmSet$shapetext3(text);
                            item.realmSet$shapetext3_m(0);
                            break;
                    }
                }
            });
        }

    }
    /**
     * Splits a fraction around the fraction_unit string and reads each side digit by digit: a
     * character equal to upper_num[k] on the left, or lower_num[k] on the right, adds digit k, so
     * an array position stands for the digit value. Characters matching nothing are skipped.
     */
    private int[] setNumeratorDenominator(String text){
        int[] result = new int[2];
        int dn = 0;
        int nn = 0;
        Log.e("setNumeratorDenominator", text);
        String[] upper_num = getContext().getResources().getStringArray(R.array.upper_num);
        String[] lower_num = getContext().getResources().getStringArray(R.array.lower_num);
        String fraction_unit = getContext().getResources().getString(R.string.fraction_unit);
        // String.split treats fraction_unit as a regular expression; a text without it yields one
        // piece, reading piece 1 then throws, and editShapeText catches that.
        String[] fractionText = text.trim().split(fraction_unit);

        for (int i = 0; i < fractionText[0].length(); i++) {
            for (int k = 0; k < upper_num.length; k++) {
                if (Character.toString(fractionText[0].charAt(i)).equals(upper_num[k])) {
                    Log.e("nn", nn + " " + upper_num[k]);
                    // Digits accumulate in base 10: matches at positions 1 and then 5 give 1·10 +
                    // 5 = 15.
                    nn = nn * 10 + k;
                    Log.e("aa", nn + " ");
                    break;
                }
            }
        }

        // The right side is bounded by upper_num's length while it reads lower_num, so the two
        // arrays are expected to be the same length.
        for (int j = 0; j < fractionText[1].length(); j++) {
            for (int k = 0; k < upper_num.length; k++) {
                if (Character.toString(fractionText[1].charAt(j)).equals(lower_num[k])) {
                    dn = dn * 10 + k;
                    break;
                }
            }
        }
        result[0] = nn;
        result[1] = dn;
        return result;
    }
    /**
     * Draws what belongs on item i besides its path: a text bubble's text, or a line's or
     * rectangle's edge labels in rounded boxes, the reference edge's box also holding the
     * autoscale icon. With autoscale on, each label is first recomputed from the edge length and
     * written back to Realm, so labels follow resizing.
     */
    public void drawShapeText(int i){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        DrawItem item;
        if(i<drawItems.size()) {
            float textWidth;
            PointF aPoint = new PointF();
            PointF bPoint = new PointF();
            // The selected item is laid out from its live handle points, so labels move during a
            // drag; other items use the stored record. For a rectangle, a is the top-left and b
            // the bottom-right corner.
            if (i == selectedIdx) {
                paint.setColor(accentColor);
                item = drawItems.get(selectedIdx);
                if (item.realmGet$type() == 1) {
                    aPoint = new PointF(selectImagePoints.get(0).x, selectImagePoints.get(0).y);
                    bPoint = new PointF(selectImagePoints.get(1).x, selectImagePoints.get(1).y);
                } else if (item.realmGet$type() == 2) {
                    aPoint = new PointF(selectImagePoints.get(0).x, selectImagePoints.get(0).y);
                    bPoint = new PointF(selectImagePoints.get(2).x, selectImagePoints.get(2).y);
                }
            } else {
                item = drawItems.get(i);
                if (item.realmGet$type() == 1 || item.realmGet$type() == 2) {
                    aPoint = new PointF(item.realmGet$startX(), item.realmGet$startY());
                    bPoint = new PointF(item.realmGet$endX(), item.realmGet$endY());
                }
            }
            // Text bubbles draw their text at point 0, creating that point from the record on
            // first use, and skip the label logic.
            if(item.realmGet$type() == 3 && item.realmGet$text()!=null){
                CanvasItem cItem = canvasItems.get(i);
                if (cItem.points.size() == 0)
                    cItem.points.add(0, new PointF(item.realmGet$startX(), item.realmGet$startY() - (textPaint.descent() + textPaint.ascent()) / 2));
                PointF curPoint = canvasItems.get(i).points.get(0);
                canvas.drawText(item.realmGet$text(), curPoint.x, curPoint.y, textPaint);
                return;
            }
            else{
                // Whichever item carries the reference refreshes asItem and the format flags each
                // time it is drawn.
                if(item.realmGet$autoscaleIdx() >= 0){
                    asItem = item;
                    setAutoscaleInfFtf();
                }

                if (item.realmGet$shapetext0() != null) {
                    // The label is replaced with the scaled length before it is measured and
                    // drawn, so the box fits the new text.
                    if(sketchItem.realmGet$autoscale()) {
                        String value0 = getValueString(getScaledValue(i, 0)) + autoscaleUnit;
                        editShapeText(item, 0, value0);
                    }
                    textWidth = getTextWidth(item.realmGet$shapetext0());
                    if(item.realmGet$type()==1) {
                        float lineArc = (bPoint.y - aPoint.y);
                        float lineBrc = (bPoint.x - aPoint.x);
                        // The label box turns with the line; angles between 90° and 180° or
                        // between −180° and −90° get 180° added so the text never reads upside
                        // down: a line at 135° is drawn at 315°.
                        float lineDegrees = (float) Math.toDegrees(Math.atan2(lineArc, lineBrc));
                        if (lineDegrees < 180 && lineDegrees > 90 || (lineDegrees > -180 && lineDegrees < -90))
                            lineDegrees += 180;
                        if(item.realmGet$autoscaleIdx() == 0){
                            // The reference label is wider by the icon width plus one margin; the
                            // icon sits at its left end and the text is centred in the space after
                            // it.
                            float leftX = ((aPoint.x + bPoint.x) / 2 - ((bitmapWidth + textWidth + widthMargin) / 2)) - widthMargin;
                            float leftY = ((aPoint.y + bPoint.y) / 2 - (textPaint.getTextSize() / 2)) - heightMargin;
                            float rightX = ((aPoint.x + bPoint.x) / 2 + ((bitmapWidth + textWidth + widthMargin) / 2)) + widthMargin;
                            float rightY = (aPoint.y + bPoint.y) / 2 + (textPaint.getTextSize() / 2) + heightMargin;
                            RectF rect = new RectF(leftX, leftY, rightX,rightY);
                            canvas.save();
                            float centerX = (leftX+rightX)/2;
                            float centerY = (leftY+rightY)/2;
                            canvas.rotate(lineDegrees, centerX, centerY);
                            canvas.drawRoundRect(rect, 10, 10, textBoundPaint);
                            canvas.drawRoundRect(rect, 10, 10, paint);
                            canvas.drawBitmap(bitmapAutoscale,centerX - (bitmapWidth + textWidth + widthMargin) / 2,(leftY + rightY)/2 - bitmapHeight/2,textPaint);
                            canvas.drawText(item.realmGet$shapetext0(), centerX - (bitmapWidth + textWidth + widthMargin) / 2 + widthMargin + bitmapWidth + textWidth/2, (leftY + rightY)/2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
                            canvas.restore();
                        }
                        else{
                            // An ordinary line label is centred on the line's midpoint, sized to
                            // the text width plus margins.
                            float leftX = ((aPoint.x + bPoint.x) / 2 - (textWidth / 2)) - widthMargin;
                            float leftY = ((aPoint.y + bPoint.y) / 2 - (textPaint.getTextSize() / 2)) - heightMargin;
                            float rightX = ((aPoint.x + bPoint.x) / 2 + (textWidth / 2)) + widthMargin;
                            float rightY = (aPoint.y + bPoint.y) / 2 + (textPaint.getTextSize() / 2) + heightMargin;
                            RectF rect = new RectF(leftX, leftY, rightX,rightY);
                            canvas.save();
                            float centerX = (leftX+rightX)/2;
                            float centerY = (leftY+rightY)/2;
                            canvas.rotate(lineDegrees, centerX, centerY);
                            canvas.drawRoundRect(rect, 10, 10, textBoundPaint);
                            canvas.drawRoundRect(rect, 10, 10, paint);
                            canvas.drawText(item.realmGet$shapetext0(), centerX, (leftY + rightY)/2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
                            canvas.restore();
                        }
                    }
                    else if(item.realmGet$type()==2){
                        // Rectangle edge 0 is labelled centred on the top side, at a.y.
                        if(item.realmGet$autoscaleIdx()==0){
                            float leftX = ((aPoint.x + bPoint.x) / 2 - ((bitmapWidth + textWidth + widthMargin) / 2)) - widthMargin;
                            float leftY = (aPoint.y - (textPaint.getTextSize() / 2)) - heightMargin;
                            float rightX = ((aPoint.x + bPoint.x) / 2 + ((bitmapWidth + textWidth + widthMargin) / 2)) + widthMargin;
                            float rightY = aPoint.y + (textPaint.getTextSize() / 2) + heightMargin;
                            RectF rect = new RectF(leftX, leftY, rightX,rightY);
                            canvas.drawRoundRect(rect, 10, 10, textBoundPaint);
                            canvas.drawRoundRect(rect, 10, 10, paint);
                            float centerX = (leftX+rightX)/2;
                            canvas.drawBitmap(bitmapAutoscale,centerX - (bitmapWidth + textWidth + widthMargin) / 2,(leftY + rightY)/2 - bitmapHeight/2,textPaint);
                            canvas.drawText(item.realmGet$shapetext0(), centerX - (bitmapWidth + textWidth + widthMargin) / 2 + widthMargin + bitmapWidth + textWidth/2, aPoint.y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
                        }
                        else{
                            float leftX = ((aPoint.x + bPoint.x) / 2 - (textWidth / 2)) - widthMargin;
                            float leftY = (aPoint.y - (textPaint.getTextSize() / 2)) - heightMargin;
                            float rightX = ((aPoint.x + bPoint.x) / 2 + (textWidth / 2)) + widthMargin;
                            float rightY = aPoint.y + (textPaint.getTextSize() / 2) + heightMargin;
                            RectF rect = new RectF(leftX, leftY, rightX, rightY);

                            canvas.drawRoundRect(rect, 10, 10, textBoundPaint);
                            canvas.drawRoundRect(rect, 10, 10, paint);
                            float centerX = (leftX + rightX) / 2;
                            canvas.drawText(item.realmGet$shapetext0(), centerX, aPoint.y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
                        }
                    }

                }

                // Edge 2 is labelled centred on the bottom side, at b.y.
                if (item.realmGet$shapetext2() != null) {
                    if(sketchItem.realmGet$autoscale()) {
                        String getValue = getValueString(getScaledValue(i, 2)) + autoscaleUnit;
                        editShapeText(item,2,getValue);
                    }
                    float leftX,leftY,rightX,rightY;
                    RectF rect;
                    textWidth = getTextWidth(item.realmGet$shapetext2());
                    if(item.realmGet$autoscaleIdx()==2){
                        leftX = ((aPoint.x + bPoint.x) / 2 - ((bitmapWidth + textWidth + widthMargin) / 2)) - widthMargin;
                        leftY = (bPoint.y - (textPaint.getTextSize() / 2)) - heightMargin;
                        rightX = ((aPoint.x + bPoint.x) / 2 + ((bitmapWidth + textWidth + widthMargin) / 2)) + widthMargin;
                        rightY = bPoint.y + (textPaint.getTextSize() / 2) + heightMargin;
                        rect = new RectF(leftX, leftY, rightX,rightY);
                        canvas.drawRoundRect(rect, 10, 10, textBoundPaint);
                        canvas.drawRoundRect(rect, 10, 10, paint);
                        float centerX = (leftX+rightX)/2;
                        canvas.drawBitmap(bitmapAutoscale,centerX - (bitmapWidth + textWidth + widthMargin) / 2,(leftY + rightY)/2 - bitmapHeight/2,textPaint);
                        canvas.drawText(item.realmGet$shapetext2(), centerX - (bitmapWidth + textWidth + widthMargin) / 2 + widthMargin + bitmapWidth + textWidth/2, bPoint.y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
                    }
                    else{
                        leftX = ((aPoint.x + bPoint.x) / 2 - (textWidth / 2)) - widthMargin;
                        leftY = (bPoint.y - (textPaint.getTextSize() / 2)) - heightMargin;
                        rightX = ((aPoint.x + bPoint.x) / 2 + (textWidth / 2)) + widthMargin;
                        rightY = bPoint.y + (textPaint.getTextSize() / 2) + heightMargin;
                        rect = new RectF(leftX, leftY, rightX,rightY);
                        canvas.drawRoundRect(rect, 10, 10, textBoundPaint);
                        canvas.drawRoundRect(rect, 10, 10, paint);
                        canvas.drawText(item.realmGet$shapetext2(), (leftX+rightX)/2, bPoint.y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
                    }
                }
                // Edge 3 sits on the left side at a.x: its box is laid out upright with width and
                // height swapped, and the text is drawn rotated by −90° so it reads bottom to top.
                if(item.realmGet$shapetext3() != null){
                    if(sketchItem.realmGet$autoscale()) {
                        String getValue = getValueString(getScaledValue(i, 3)) + autoscaleUnit;
                        editShapeText(item,3,getValue);
                    }
                    float leftX,leftY,rightX,rightY;
                    RectF rect;
                    textWidth = getTextWidth(item.realmGet$shapetext3());
                    if(item.realmGet$autoscaleIdx()==3){
                        leftX = (aPoint.x - (textPaint.getTextSize() / 2)) - heightMargin;
                        leftY = ((aPoint.y + bPoint.y) / 2 - ((bitmapWidth + textWidth + widthMargin) / 2)) - widthMargin;
                        rightX = (aPoint.x + (textPaint.getTextSize() / 2)) + heightMargin;
                        rightY = (aPoint.y + bPoint.y) / 2 + ((bitmapWidth + textWidth + widthMargin) / 2) + widthMargin;
                        rect = new RectF(leftX, leftY, rightX,rightY);
                        canvas.drawRoundRect(rect, 10, 10, textBoundPaint);
                        canvas.drawRoundRect(rect, 10, 10, paint);

                        canvas.save();
                        canvas.rotate(-90, aPoint.x - (textPaint.descent() + textPaint.ascent()) / 2, (aPoint.y+bPoint.y)/2);
                        float centerX = (leftX+rightX)/2;
                        float centerY = (leftY+rightY)/2;
                        canvas.drawBitmap(bitmapAutoscale, centerX - (bitmapWidth + textWidth + widthMargin) / 2 + widthMargin / 2, centerY - bitmapHeight / 2 + (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
                        canvas.drawText(item.realmGet$shapetext3(), centerX + (bitmapWidth + textWidth + widthMargin) / 2 + widthMargin / 2 - textWidth/2, centerY, textPaint);
                        canvas.restore();
                    }
                    else {
                        leftX = (aPoint.x - (textPaint.getTextSize() / 2)) - heightMargin;
                        leftY = ((aPoint.y + bPoint.y) / 2 - (textWidth / 2)) - widthMargin;
                        rightX = (aPoint.x + (textPaint.getTextSize() / 2)) + heightMargin;
                        rightY = (aPoint.y + bPoint.y) / 2 + (textWidth / 2) + widthMargin;
                        rect = new RectF(leftX, leftY, rightX, rightY);
                        canvas.drawRoundRect(rect, 10, 10, textBoundPaint);
                        canvas.drawRoundRect(rect, 10, 10, paint);

                        canvas.save();
                        canvas.rotate(-90, aPoint.x - (textPaint.descent() + textPaint.ascent()) / 2, (aPoint.y + bPoint.y) / 2);
                        canvas.drawText(item.realmGet$shapetext3(), aPoint.x - (textPaint.descent() + textPaint.ascent()) / 2, (aPoint.y + bPoint.y) / 2, textPaint);
                        canvas.restore();
                    }
                }
                // Edge 1 sits on the right side at b.x, with its text rotated by 90° so it reads
                // top to bottom.
                if(item.realmGet$shapetext1() != null){
                    if(sketchItem.realmGet$autoscale()) {
                        String getValue = getValueString(getScaledValue(i, 1)) + autoscaleUnit;
                        editShapeText(item,1,getValue);
                    }
                    float leftX,leftY,rightX,rightY;
                    RectF rect;
                    textWidth = getTextWidth(item.realmGet$shapetext1());
                    if(item.realmGet$autoscaleIdx()==1) {
                        leftX = (bPoint.x - (textPaint.getTextSize() / 2)) - heightMargin;
                        leftY = ((aPoint.y + bPoint.y) / 2 - ((bitmapWidth + textWidth + widthMargin) / 2)) - widthMargin;
                        rightX = (bPoint.x + (textPaint.getTextSize() / 2)) + heightMargin;
                        rightY = (aPoint.y + bPoint.y) / 2 + ((bitmapWidth + textWidth + widthMargin) / 2) + widthMargin;
                        rect = new RectF(leftX, leftY, rightX,rightY);
                        canvas.drawRoundRect(rect, 10, 10, textBoundPaint);
                        canvas.drawRoundRect(rect, 10, 10, paint);
                        canvas.save();
                        canvas.rotate(90, bPoint.x + (textPaint.descent() + textPaint.ascent()) / 2, (aPoint.y+bPoint.y)/2);
                        float centerX = (leftX+rightX)/2;
                        float centerY = (leftY+rightY)/2;
                        canvas.drawBitmap(bitmapAutoscale, centerX - (bitmapWidth + textWidth + widthMargin) / 2 - widthMargin / 2, centerY - bitmapHeight / 2 + (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
                        canvas.drawText(item.realmGet$shapetext1(), centerX + (bitmapWidth + textWidth + widthMargin) / 2 - widthMargin / 2 - textWidth/2, centerY, textPaint);
                        canvas.restore();
                    }
                    else {
                        leftX = (bPoint.x - (textPaint.getTextSize() / 2)) - heightMargin;
                        leftY = ((aPoint.y + bPoint.y) / 2 - (textWidth / 2)) - widthMargin;
                        rightX = (bPoint.x + (textPaint.getTextSize() / 2)) + heightMargin;
                        rightY = (aPoint.y + bPoint.y) / 2 + (textWidth / 2) + widthMargin;
                        rect = new RectF(leftX, leftY, rightX, rightY);

                        canvas.drawRoundRect(rect, 10, 10, textBoundPaint);
                        canvas.drawRoundRect(rect, 10, 10, paint);

                        canvas.save();
                        canvas.rotate(90, bPoint.x + (textPaint.descent() + textPaint.ascent()) / 2, (aPoint.y + bPoint.y) / 2);
                        canvas.drawText(item.realmGet$shapetext1(), bPoint.x + (textPaint.descent() + textPaint.ascent()) / 2, (aPoint.y + bPoint.y) / 2, textPaint);
                        canvas.restore();
                    }
                }
            }
        }
    }
    /**
     * Chooses the display format from the reference label: a double quote means feet-fraction,
     * otherwise a slash means inch-fraction, anything else plain numbers, so a label holding both
     * marks counts as feet-fraction. Both fraction formats clear autoscaleUnit; an edge index
     * outside 0 to 3 leaves the text empty and selects plain numbers.
     */
    private void setAutoscaleInfFtf(){
        String value ="";
        try {
            switch (asItem.realmGet$autoscaleIdx()) {
                case 0:
                    value = asItem.realmGet$shapetext0();
                    break;
                case 1:
                    value = asItem.realmGet$shapetext1();
                    break;
                case 2:
                    value = asItem.realmGet$shapetext2();
                    break;
                case 3:
                    value = asItem.realmGet$shapetext3();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(value.contains("\"") == true){
            isAutoscaleInf = false;
            isAutoscaleFtf = true;
            autoscaleUnit = "";
        }
        else if(value.contains("/") == true){
            isAutoscaleInf = true;
            isAutoscaleFtf = false;
            autoscaleUnit = "";
        }
        else{
            isAutoscaleInf = false;
            isAutoscaleFtf = false;
        }
    }

    /**
     * Shape tools; onActionUp falls back to PEN after every drawing.
     */
    public enum Drawer {
        PEN, LINE, RECTANGLE, CIRCLE, ELLIPSE, QUADRATIC_BEZIER, QUBIC_BEZIER
    }

    /**
     * Interaction states; NONE is idle, and UNSELECT lasts from unSelectCanvas to the end of the
     * next touch.
     */
    public enum Mode {
        DRAW, TEXT, ERASER, AUTOSCALE, MEASURE, NONE, UNSELECT
    }

    /**
     * Returns the current mode of the canvas.
     */
    public Mode getMode() {
        return mode;
    }

    /**
     * With the mode of the canvas the drawing actions can be toggled (for example eraser mode or
     * normal drawing mode).
     */
    public void setMode(Mode mode) {
        // No other state changes here; the new mode takes effect on the next touch.
        this.mode = mode;
    }
    /**
     * Colour for selected paths, handles and label boxes: blue with an autoscale reference, red
     * without.
     */
    private void setAccentColor(int color){accentColor = color;}


    /**
     * Returns the drawer, the type of pen (rectangle, circle, free hand etc).
     */
    public Drawer getDrawer() {
        return drawer;
    }

    public void setDrawer(Drawer drawer) {
        this.drawer = drawer;
    }

    /**
     * if there is anything to undo, we can undo (go back in history).
     */
    public boolean canUndo() {
        // Stops at 0, so loaded items, which come before every history entry, can't be undone.
        return (historyPointer > 0);
    }

    /**
     * If you undo actions and have not yet made a new drawing, you can redo the drawings you
     * undid (only when you didn't redo any other actions).
     */
    public boolean canRedo() {
        // With 3 loaded items, 2 live entries and 5 canvas items there is nothing to redo; one
        // undo makes drawcount 4, below 5, so redo becomes possible.
        return (savedCount + historyPointer < canvasItems.size());
    }

    /**
     * Only the pointer moves; drawItems and Realm are not touched here, and the entry stays in
     * canvasItems until a new drawing overwrites the redo tail.
     */
    public boolean undo() {
        // Undo is possible only if the historyPointer is > 0 (call method canUndo())
        if (canUndo()) {
            historyPointer--;
            setDrawcount();
            invalidate();
            drawActivity.setUndoRedoButton();
            return true;
        }
        return false;
    }

    public boolean redo() {
        if (canRedo()) {
            historyPointer++;
            setDrawcount();
            invalidate();
            drawActivity.setUndoRedoButton();
            return true;
        }
        return false;
    }

    /**
     * Clearing is itself a history entry: a white filled square from world (0, 0) to (1000, 1000)
     * drawn over the items, so undo brings them back. A redo tail is discarded the same way as in
     * updateHistory.
     */
    public void clear() {
        Path mPath = new Path();
        mPath.moveTo(0, 0);
        mPath.addRect(0,0,1000,1000, Path.Direction.CCW);
        mPath.close();
        Paint mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        if(savedCount + this.historyPointer == canvasItems.size()) {
            CanvasItem item = new CanvasItem(mPath, mPaint);
            canvasItems.add(item);
            historyPointer++;
            setDrawcount();
        }else{
            CanvasItem item = new CanvasItem(mPath, mPaint);
            canvasItems.set(drawcount,item);
            historyPointer++;
            setDrawcount();
            int size = canvasItems.size();
            for(int i=drawcount; i<size;i++){
                canvasItems.remove(drawcount);
            }
        }
        text = "";
        invalidate();
    }



    /**
     * Returns CanvasView's background color.
     */
    public int getBaseColor() {
        return baseColor;
    }

    /**
     * Sets the CanvasView's background color.
     */
    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the paint's style used for drawing (fill or stroke).
     */
    public Paint.Style getPaintStyle() {
        return paintStyle;
    }

    /**
     * Set the paint's style used for drawing (fill or stroke).
     */
    public void setPaintStyle(Paint.Style paintStyle) {
        this.paintStyle = paintStyle;
    }

    /**
     * Returns the paint's stroke color.
     */
    public int getPaintStrokeColor() {
        return paintStrokeColor;
    }

    /**
     * Set the paint's stroke color.
     */
    public void setPaintStrokeColor(int paintStrokeColor) {
        this.paintStrokeColor = paintStrokeColor;
    }

    /**
     * Returns the paint's fill color.
     */
    public int getPaintFillColor() {
        return paintFillColor;
    }

    /**
     * Set the paint's fill color.
     */
    public void setPaintFillColor(int paintFillColor) {
        this.paintFillColor = paintFillColor;
    }

    /**
     * Returns the stroke width the paint is currently using.
     */
    public float getPaintStrokeWidth() {
        return paintStrokeWidth;
    }

    /**
     * Set the stroke width the paint should use.
     */
    public void setPaintStrokeWidth(float paintStrokeWidth) {
        // A negative width falls back to 1.
        if (paintStrokeWidth >= 0) {
            this.paintStrokeWidth = paintStrokeWidth;
        } else {
            this.paintStrokeWidth = 1;
        }
    }

    /**
     * Returns the opacity that the paint is currently using.
     */
    public int getOpacity() {
        return opacity;
    }

    /**
     * Set the opacity that the paint should use.
     */
    public void setOpacity(int opacity) {
        // An out-of-range value falls back to fully opaque: -5 gives 0xFF, not 0.
        if (opacity >= 0 && opacity <= 0xFF) {
            this.opacity = opacity;
        } else {
            this.opacity = 0xFF;
        }
    }

    /**
     * Returns the blur that the paint is currently using.
     */
    public float getBlur() {
        return blur;
    }

    /**
     * Set the blur that the paint should use.
     */
    public void setBlur(float blur) {
        // A negative blur falls back to 0.
        if (blur >= 0) {
            this.blur = blur;
        } else {
            this.blur = 0;
        }
    }

    /**
     * Returns the line cap that the paint is currently using.
     */
    public Paint.Cap getLineCap() {
        return lineCap;
    }

    /**
     * Set the line cap that the paint should use.
     */
    public void setLineCap(Paint.Cap lineCap) {
        this.lineCap = lineCap;
    }

    /**
     * Returns the drawPathEffect that the paint is currently using.
     */
    public PathEffect getDrawPathEffect() {
        return drawPathEffect;
    }

    /**
     * Set the drawPathEffect that the paint should use.
     */
    public void setDrawPathEffect(PathEffect drawPathEffect) {
        this.drawPathEffect = drawPathEffect;
    }



    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        // A negative size falls back to the default of 32.
        if (fontSize >= 0) {
            this.fontSize = fontSize;
        } else {
            this.fontSize = 32;
        }

    }

    public Typeface getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(Typeface fontFamily) {
        this.fontFamily = fontFamily;
    }

    /**
     * Returns a new bitmap created from the drawing cache.
     */
    public Bitmap getBitmap() {
        // Disable view drawing cache.
        setDrawingCacheEnabled(false);
        // Enable and get the drawing cache.
        setDrawingCacheEnabled(true);
        // Turning the cache off and on again forces the view to render a fresh cache before it is
        // read.
        Bitmap resultBitmap = Bitmap.createBitmap(getDrawingCache());
        return resultBitmap;
    }

    public Bitmap getScaleBitmap(int destWidth, int destHeight) {
        // Disable view drawing cache.
        setDrawingCacheEnabled(false);
        // Enable and get the drawing cache.
        setDrawingCacheEnabled(true);
        // The fresh cache is scaled to the requested size with filtering.
        Bitmap resultBitmap = Bitmap.createScaledBitmap(getDrawingCache(), destWidth, destHeight, true);
        return resultBitmap;
    }

    /**
     * Draw the given bitmap to the canvas.
     */
    public void drawBitmap(Bitmap bitmap) {
        // Replaces the bitmap that onDraw copies to the screen and requests a redraw.
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Draws the given image (in byte array representation) on the bitmap.
     */
    public void drawBitmap(byte[] imageByteArray) {
        // BitmapFactory.decodeByteArray returns null for data it can't decode.
        drawBitmap(BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length));
    }

    /**
     * Returns a byte array representation of the given bitmap.
     *
     * @param compressFormat The image format to use.
     * @param quality        Specify the quality of compression, 0-100. 0 meaning compress for small
     *                       size, 100 meaning compress for max quality. Some formats, like PNG
     *                       which is lossless, will ignore the quality setting.
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap, Bitmap.CompressFormat compressFormat,
                                              int quality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, quality, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Gets the bitmap from drawing cache and returns a byte array representation.
     */
    public byte[] getBitmapAsByteArray(Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        this.getBitmap().compress(compressFormat, quality, outputStream);
        return outputStream.toByteArray();
    }

    public byte[] getBitmapAsByteArray() {
        // PNG at quality 100, a lossless format.
        return getBitmapAsByteArray(Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * Multiplies the zoom by each gesture step, clamped to 1..5, and moves the pivot to the
     * gesture's focus: at 4.5 a step of 1.2 gives 5.4, clamped to 5.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            scalePointX = detector.getFocusX();
            scalePointY = detector.getFocusY();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(1.0f, Math.min(mScaleFactor, 5.0f));

            invalidate();
            return true;
        }
    }

    /**
     * Opens the text entry dialog for a bubble at (x, y); confirming with text creates the item
     * and a linked measurement record, adds both to the sketch in one transaction and draws the
     * bubble, while cancel only resets the activity's menu.
     */
    public void drawTextDialog(final float x, final float y){
        final DrawTextDialog dialog = new DrawTextDialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(dialog.isTextEmpty()){
                    Toast.makeText(getContext(), getContext().getString(R.string.sketch_text_name_alert), Toast.LENGTH_SHORT).show();
                }
                else{
                    if(dialog.getText() != null){
                        final DrawItem item = dialog.newDrawText(x, y);
                        // DrawMeasurements creates the measurement record from the text before the
                        // transaction links it.
                        final DrawMeasurementItem mmItem = drawMeasurements.addMeasurementItem(item.realmGet$text());
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                Log.e(item.realmGet$text() + " ", mmItem.realmGet$idx() + " ");
                                // mmIdx0 links the bubble to its measurement record by index.
                                item.realmSet$mmIdx0(mmItem.realmGet$idx());
                                sketchItem.realmGet$items().add(item);
                                sketchItem.realmGet$measurements().add(mmItem);
                            }
                        });
                        drawNewTextView(item);
                        dialog.dismiss();
                        drawActivity.setUnSelectedMenu();
                        drawActivity.selectedMenu = 0;
                    }
                }
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                drawActivity.setUnSelectedMenu();
                drawActivity.selectedMenu = 0;
            }
        });
    }

    /**
     * Adds a text item to the lists and the history: the bubble path is centred on the item's
     * point with the same size rule as elsewhere, and drawItems gets the record before
     * updateHistory appends the canvas item, which keeps both lists at the same index.
     */
    public void drawNewTextView(DrawItem item){
        float letterWidth = getTextWidth(item.realmGet$text());
        float leftX = item.realmGet$startX() - (letterWidth/2) - widthMargin;
        float leftY = item.realmGet$startY() - (textPaint.getTextSize()/2) - heightMargin;
        float rightX = item.realmGet$startX() + (letterWidth/2) + widthMargin;
        float rightY = item.realmGet$startY() + (textPaint.getTextSize()/2) + heightMargin;
        RectF rect = new RectF(leftX, leftY, rightX,rightY);
        float radius = 10;
        float[] radii = new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
        Path mPath = new Path();
        mPath.addRoundRect(rect, radii, Path.Direction.CCW);
        drawItems.add(item);
        // FILL is read by createPaint inside updateHistory and makes the bubble solid.
        setPaintStyle(Paint.Style.FILL);
        drawActivity.addUndo(DrawActivity.History.CanvasView_DRAW, item);
        updateHistory(mPath);
        invalidate();
    }

    /**
     * Creates a new item with the data of the given one, adds it to the sketch and the history
     * and returns it.
     */
    public DrawItem undoNewDrawItem(final DrawItem item){
        // Recreates a removed item as a new record with the next key, copying type, coordinates,
        // measurement links and labels, then appends it to the sketch, to drawItems and to the
        // history inside one transaction.
        final DrawItem[] drawItem = new DrawItem[1];
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                drawItem[0] = realm.createObject(DrawItem.class, getNextKey());
                drawItem[0].realmSet$type(item.realmGet$type());
                drawItem[0].setXY(item.realmGet$startX(), item.realmGet$startY(), item.realmGet$endX(), item.realmGet$endY());
                drawItem[0].setMmIdx(item.realmGet$mmIdx0(),item.realmGet$mmIdx1(),item.realmGet$mmIdx2(),item.realmGet$mmIdx3());
                Path mPath = new Path();
                if (drawItem[0].realmGet$type() == 1) {
                    if(item.realmGet$shapetext0() != null)
                        drawItem[0].realmSet$shapetext0(item.realmGet$shapetext0());
                    // setPaintStyle is read by createPaint inside updateHistory below, so lines
                    // and rectangles are stroked and text bubbles filled.
                    setPaintStyle(Paint.Style.STROKE);
                    mPath.moveTo(drawItem[0].realmGet$startX(), drawItem[0].realmGet$startY());
                    mPath.lineTo(drawItem[0].realmGet$endX(), drawItem[0].realmGet$endY());
                }
                else if (drawItem[0].realmGet$type() == 2) {
                    if(item.realmGet$shapetext0() != null)
                        drawItem[0].realmSet$shapetext0(item.realmGet$shapetext0());
                    if(item.realmGet$shapetext1() != null)
                        drawItem[0].realmSet$shapetext1(item.realmGet$shapetext1());
                    if(item.realmGet$shapetext2() != null)
                        drawItem[0].realmSet$shapetext2(item.realmGet$shapetext2());
                    if(item.realmGet$shapetext3() != null)
                        drawItem[0].realmSet$shapetext3(item.realmGet$shapetext3());
                    setPaintStyle(Paint.Style.STROKE);
                    mPath.addRect(drawItem[0].realmGet$startX(), drawItem[0].realmGet$startY(), drawItem[0].realmGet$endX(), drawItem[0].realmGet$endY(), Path.Direction.CCW);
                }
                else if(drawItem[0].realmGet$type() == 3) {
                    float letterWidth = getTextWidth(item.realmGet$text());
                    setPaintStyle(Paint.Style.FILL);
                    drawItem[0].realmSet$text(item.realmGet$text());
                    float leftX = drawItem[0].realmGet$startX() - (letterWidth / 2) - widthMargin;
                    float leftY = drawItem[0].realmGet$startY() - (textPaint.getTextSize() / 2) - heightMargin;
                    float rightX = drawItem[0].realmGet$startX() + (letterWidth / 2) + widthMargin;
                    float rightY = drawItem[0].realmGet$startY() + (textPaint.getTextSize() / 2) + heightMargin;
                    RectF rect = new RectF(leftX, leftY, rightX, rightY);
                    float radius = 10;
                    float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                    mPath.addRoundRect(rect, radii, Path.Direction.CCW);
                }
                // Sketch list, drawItems and history are appended together, so the new item has
                // the same index in both lists.
                sketchItem.realmGet$items().add(drawItem[0]);
                drawItems.add(drawItem[0]);
                updateHistory(mPath);
            }
        });
        // Handle points are rebuilt at the new last index; a text item gets its drawing point half
        // a text size below the stored y.
        if(item.realmGet$type()==1){
            setLinePoints(drawItems.size()-1);
        }
        else if(item.realmGet$type() == 2) {
            setRectPoints(drawItems.size() - 1);
        }
        else if(item.realmGet$type() == 3){
            canvasItems.get(drawItems.size()-1).points.clear();
            canvasItems.get(drawItems.size()-1).points.add(0, new PointF(item.realmGet$startX(), item.realmGet$startY() + textPaint.getTextSize()/2));
        }
        invalidate();

        return drawItem[0];
    }
    /**
     * Persists a finished LINE as type 1 or a RECTANGLE as type 2, appends it to the sketch and to
     * drawItems in one transaction, then hands it to the activity's addUndo.
     */
    public void newDrawItem(final float startX, final float startY, final float endX, final float endY){
        final DrawItem[] item = new DrawItem[1];
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                item[0] = realm.createObject(DrawItem.class, getNextKey());
                if (drawer == Drawer.LINE) {
                    item[0].realmSet$type(1);
                    item[0].setXY(startX, startY, endX, endY);
                }
                else if (drawer == Drawer.RECTANGLE) {
                    item[0].realmSet$type(2);
                    // Sorted so start is the top-left and end the bottom-right: (300, 50) to (100,
                    // 200) is stored as (100, 50) to (300, 200).
                    float shapetext0_l = startX > endX ? endX : startX;
                    float shapetext1_l = startX > endX ? startX : endX;
                    float shapetext2_l = startY > endY ? endY : startY;
                    float shapetext3_l = startY > endY ? startY : endY;
                    item[0].setXY(shapetext0_l, shapetext2_l, shapetext1_l, shapetext3_l);
                }
                sketchItem.realmGet$items().add(item[0]);
                Log.e("drawitem", "added");
                drawItems.add(item[0]);
            }
        });

        // addUndo is called after the transaction, so it receives the stored item.
        drawActivity.addUndo(DrawActivity.History.CanvasView_DRAW, item[0]);
        drawActivity.setUndoRedoButton();
    }

    /**
     * Saves a moved text item's position; the activity's addUndo is called before the write, while
     * the item still holds its old coordinates.
     */
    public void editDrawItem(float x, float y){
        final DrawItem item = drawItems.get(selectedIdx);
        drawActivity.addUndo(DrawActivity.History.CanvasView_EDIT,  item);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                item.setXY(x, y);
            }
        });
        drawActivity.setUndoRedoButton();
        drawActivity.setListNDeleteButton();
    }
    /**
     * Saves a dragged line or rectangle, sorting rectangle corners as newDrawItem does; addUndo
     * again runs before the write.
     */
    public void editDrawItem(float x1, float y1, float x2, float y2){
        final DrawItem item = drawItems.get(selectedIdx);
        drawActivity.addUndo(DrawActivity.History.CanvasView_EDIT,  item);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (item.realmGet$type() == 1) {
                    item.setXY(x1, y1, x2, y2);
                }
                else if (item.realmGet$type() == 2) {
                    float shapetext0_l = x1 > x2 ? x2 : x1;
                    float shapetext1_l = x1 > x2 ? x1 : x2;
                    float shapetext2_l = y1 > y2 ? y2 : y1;
                    float shapetext3_l = y1 > y2 ? y1 : y2;
                    item.setXY(shapetext0_l, shapetext2_l, shapetext1_l, shapetext3_l);
                }
            }
        });

        drawActivity.setUndoRedoButton();
    }
    /**
     * Restores the coordinates of item i without calling addUndo, then rebuilds its handle points;
     * a text item gets a single drawing point half a text size below its y.
     */
    public void undoEditDrawItem(int i, float x1, float y1, float x2, float y2){
        final DrawItem item = drawItems.get(i);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (item.realmGet$type() == 1) {
                    item.setXY(x1, y1, x2, y2);
                }
                else if (item.realmGet$type() == 2) {
                    float shapetext0_l = x1 > x2 ? x2 : x1;
                    float shapetext1_l = x1 > x2 ? x1 : x2;
                    float shapetext2_l = y1 > y2 ? y2 : y1;
                    float shapetext3_l = y1 > y2 ? y1 : y2;
                    item.setXY(shapetext0_l, shapetext2_l, shapetext1_l, shapetext3_l);
                }
                else if (item.realmGet$type() == 3) {
                    item.setXY(x1, y1);
                }
            }
        });

        if(item.realmGet$type()==1){
            setLinePoints(i);
        }
        else if(item.realmGet$type() == 2) {
            setRectPoints(i);
        }
        else if(item.realmGet$type()==3) {
            canvasItems.get(i).points.clear();
            canvasItems.get(i).points.add(0, new PointF(item.realmGet$startX(), item.realmGet$startY() + textPaint.getTextSize() / 2));
        }
    }
    /**
     * Primary key for a new DrawItem: one above the largest idx, or 0 when there are none.
     */
    public int getNextKey() {
        int key = 0;
        try {
            Number max = realm.where(DrawItem.class).max("idx");

            if (max != null) {
                key = max.intValue() + 1;
            }
        } catch(ArrayIndexOutOfBoundsException ignore) {

        }
        return key;
    }


    /**
     * Finds the handle or edge of the selected item that the touch grabs and stores it in
     * pointIdx, -1 if none. The 40-pixel reach is divided by the zoom so it stays 40 screen
     * pixels: at zoom 2 it covers 20 world pixels.
     */
    public boolean checkEdgeSelected(float cX, float cY) {
        float radius = 40/mScaleFactor;
        final DrawItem item = drawItems.get(selectedIdx);
        pointIdx = -1;
        if (item.realmGet$type() == 1) {
            // A line end point is grabbed inside a square box of the reach around it.
            for (int i = 0; i < selectImagePoints.size(); i++) {
                PointF point = selectImagePoints.get(i);
                RectF rect = new RectF(point.x - radius, point.y - radius, point.x + radius, point.y + radius);
                if (rect.contains(cX, cY)) {
                    pointIdx = i;
                    selectedPoint.set(point.x, point.y);
                    drawActivity.setListNDeleteButton();
                    return true;
                }
            }
        } else if (item.realmGet$type() == 2) {
            float tmpLeft = item.realmGet$startX() < item.realmGet$endX() ? item.realmGet$startX() : item.realmGet$endX();
            float tmpTop = item.realmGet$startY() < item.realmGet$endY() ? item.realmGet$startY() : item.realmGet$endY();
            float tmpRight = item.realmGet$startX() > item.realmGet$endX() ? item.realmGet$startX() : item.realmGet$endX();
            float tmpBottom = item.realmGet$startY() > item.realmGet$endY() ? item.realmGet$startY() : item.realmGet$endY();
            // Rectangle edges are bands reaching out on both sides of each side, as long as that
            // side.
            RectF rectTop = new RectF(tmpLeft, tmpTop-radius, tmpRight, tmpTop+radius);
            RectF rectRight = new RectF(tmpRight-radius, tmpTop, tmpRight+radius, tmpBottom);
            RectF rectBottom = new RectF(tmpLeft, tmpBottom-radius, tmpRight, tmpBottom+radius);
            RectF rectLeft = new RectF(tmpLeft-radius, tmpTop, tmpLeft+radius, tmpBottom);
            // Checks run top, right, bottom, left, and a later hit overwrites an earlier one, so
            // the top-right corner gives edge 1 and the top-left corner edge 3.
            if (rectTop.contains(cX, cY)) {
                pointIdx = 0;
            }
            if (rectRight.contains(cX, cY)) {
                pointIdx = 1;
            }
            if (rectBottom.contains(cX, cY)) {
                pointIdx = 2;
            }
            if (rectLeft.contains(cX, cY)) {
                pointIdx = 3;
            }
            drawActivity.setListNDeleteButton();
            if(pointIdx>=0) {
                return true;
            }
        }
        return false;
    }
    /**
     * With a selected rectangle, reports whether the touch is on one of its edge bands. Otherwise
     * it searches every rectangle with a 30-pixel reach, selects the first hit by index, sets
     * pointIdx to its edge and copies its handle points.
     */
    public boolean checkRectEdge(float cX, float cY){
        if (selectedIdx >= 0) {
            DrawItem item = drawItems.get(selectedIdx);
            if (item.realmGet$type() == 2) {
                float radius = 40 / mScaleFactor;
                float tmpLeft = item.realmGet$startX() < item.realmGet$endX() ? item.realmGet$startX() : item.realmGet$endX();
                float tmpTop = item.realmGet$startY() < item.realmGet$endY() ? item.realmGet$startY() : item.realmGet$endY();
                float tmpRight = item.realmGet$startX() > item.realmGet$endX() ? item.realmGet$startX() : item.realmGet$endX();
                float tmpBottom = item.realmGet$startY() > item.realmGet$endY() ? item.realmGet$startY() : item.realmGet$endY();
                RectF rectTop = new RectF(tmpLeft, tmpTop-radius, tmpRight, tmpTop+radius);
                RectF rectRight = new RectF(tmpRight-radius, tmpTop, tmpRight+radius, tmpBottom);
                RectF rectBottom = new RectF(tmpLeft, tmpBottom-radius, tmpRight, tmpBottom+radius);
                RectF rectLeft = new RectF(tmpLeft-radius, tmpTop, tmpLeft+radius, tmpBottom);
                return rectTop.contains(cX, cY) || rectRight.contains(cX, cY) || rectBottom.contains(cX, cY) || rectLeft.contains(cX, cY);
            }
        }
        // Reached when nothing is selected or the selection isn't a rectangle.
        pointIdx = -1;
        for (int j = 0; j < drawItems.size(); j++) {
            DrawItem item = drawItems.get(j);
            if (item.realmGet$type() == 2) {
                float radius = 30 / mScaleFactor;
                float tmpLeft = item.realmGet$startX() < item.realmGet$endX() ? item.realmGet$startX() : item.realmGet$endX();
                float tmpTop = item.realmGet$startY() < item.realmGet$endY() ? item.realmGet$startY() : item.realmGet$endY();
                float tmpRight = item.realmGet$startX() > item.realmGet$endX() ? item.realmGet$startX() : item.realmGet$endX();
                float tmpBottom = item.realmGet$startY() > item.realmGet$endY() ? item.realmGet$startY() : item.realmGet$endY();
                RectF rectTop = new RectF(tmpLeft, tmpTop-radius, tmpRight, tmpTop+radius);
                RectF rectRight = new RectF(tmpRight-radius, tmpTop, tmpRight+radius, tmpBottom);
                RectF rectBottom = new RectF(tmpLeft, tmpBottom-radius, tmpRight, tmpBottom+radius);
                RectF rectLeft = new RectF(tmpLeft-radius, tmpTop, tmpLeft+radius, tmpBottom);
                if (rectTop.contains(cX, cY)) {
                    pointIdx = 0;
                }
                if (rectRight.contains(cX, cY)) {
                    pointIdx = 1;
                }
                if (rectBottom.contains(cX, cY)) {
                    pointIdx = 2;
                }
                if (rectLeft.contains(cX, cY)) {
                    pointIdx = 3;
                }
                if(pointIdx>=0) {
                    selectedIdx = j;
                    selectImagePoints.clear();
                    ArrayList<PointF> pointList = canvasItems.get(j).points;
                    selectImagePoints.addAll(pointList);
                    drawActivity.setListNDeleteButton();
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * True when the touch lies inside the sorted bounds of rectangle idx; any other type, or idx
     * -1, gives false.
     */
    public boolean checkRectInside(int idx,float cX, float cY){
        if (idx >= 0) { // save 도형 Path 에서 선택
            DrawItem item = drawItems.get(idx);
            if (item.realmGet$type() == 2) {
                float tmpLeft = item.realmGet$startX() < item.realmGet$endX() ? item.realmGet$startX() : item.realmGet$endX();
                float tmpTop = item.realmGet$startY() < item.realmGet$endY() ? item.realmGet$startY() : item.realmGet$endY();
                float tmpRight = item.realmGet$startX() > item.realmGet$endX() ? item.realmGet$startX() : item.realmGet$endX();
                float tmpBottom = item.realmGet$startY() > item.realmGet$endY() ? item.realmGet$startY() : item.realmGet$endY();
                RectF rectInside = new RectF(tmpLeft, tmpTop, tmpRight, tmpBottom);
                if (rectInside.contains(cX, cY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hit-tests line idx within a reach of 40 screen pixels and, on a hit, makes it the selection:
     * the previous item's paint returns to black, the line's takes the accent colour, and its end
     * points are copied into selectImagePoints.
     */
    public boolean checkLineInside(int idx, float cX, float cY) {
        float radius = 40 / mScaleFactor;
        final DrawItem item = drawItems.get(idx);
        if(item.realmGet$type() == 1) {

            float shapetext0_x = item.realmGet$startX();
            float shapetext2_y = item.realmGet$startY();
            float shapetext1_x = item.realmGet$endX();
            float shapetext3_y = item.realmGet$endY();

            // For a vertical line the float division by 0 makes the slope infinite; the distance
            // test below is skipped for lines spanning less than 20 pixels in x.
            float slope = (shapetext3_y - shapetext2_y) / (shapetext1_x - shapetext0_x);
            float intercept = shapetext2_y - (slope * shapetext0_x);
            boolean isVertical = Math.abs(shapetext1_x - shapetext0_x) < 20 ? true : false;
            float tmp;
            if (shapetext0_x > shapetext1_x) {
                tmp = shapetext0_x;
                shapetext0_x = shapetext1_x;
                shapetext1_x = tmp;
            }
            // shapetext2_y becomes the larger y, shapetext3_y the smaller one
            if (!(shapetext2_y > shapetext3_y)) {
                tmp = shapetext2_y;
                shapetext2_y = shapetext3_y;
                shapetext3_y = tmp;
            }
            float oRadius = radius * 2;
            // A box narrower than twice the reach is widened by 40 pixels on each side and the
            // reach doubled; a box too flat in y is grown the same way, and the reach doubled
            // again while below 70.
            if (Math.abs(shapetext0_x - shapetext1_x) < oRadius) {
                shapetext0_x -= 40;
                shapetext1_x += 40;
                radius = oRadius;
            }

            if (Math.abs(shapetext3_y - shapetext2_y) < oRadius) {
                shapetext3_y -= 40;
                shapetext2_y += 40;
                if (radius < 70)
                    radius = radius * 2;
            }
            RectF rect = new RectF(shapetext0_x, shapetext3_y, shapetext1_x, shapetext2_y);
            // A reach above 40 accepts anything in the box; otherwise the point must also lie
            // within the reach, measured vertically, of the line. For (0, 0) to (200, 100) at zoom
            // 1, (100, 70) is 20 from the line's y of 50 and hits, while (100, 95) is 45 away and
            // misses.
            if (!(radius > 40 && rect.contains(cX, cY))) {
                if (!rect.contains(cX, cY)) {
                    return false;
                }
                if (!isVertical) {
                    float distance = cY - ((slope * cX) + intercept);
                    if (!(distance < radius && distance > -radius)) {
                        return false;
                    }
                }
            }
            if (selectedIdx != idx && selectedIdx >= 0) {
                canvasItems.get(selectedIdx).paint.setColor(getResources().getColor(R.color.black));
            }
            selectedIdx = idx;
            Paint paint = canvasItems.get(selectedIdx).paint;
            paint.setColor(accentColor);
            selectImagePoints.clear();
            ArrayList<PointF> pointList = canvasItems.get(selectedIdx).points;
            selectImagePoints.addAll(pointList);

            drawActivity.setListNDeleteButton();
            return true;
        }
        return false;
    }
    /**
     * With a selection only that item is tested; otherwise lines are tried from index 0 and the
     * first hit is selected.
     */
    public boolean checkLineInside(float cX, float cY){
        if (selectedIdx >= 0) {
            return checkLineInside(selectedIdx,cX,cY);
        }
        for (int j = 0; j < drawItems.size(); j++) {
            if(checkLineInside(j,cX,cY))
                return true;
        }
        return false;
    }
    /**
     * With idx ≥ 0, tests only that item's bubble box; with -1, searches text bubbles from index
     * 0, selects the first hit and returns true. Selecting here sets selectedIdx without copying
     * handle points.
     */
    public boolean checkTextInside(int idx,float cX, float cY){
        if (idx >= 0) { // save 도형 Path 에서 선택
            DrawItem item = drawItems.get(idx);
            float letterWidth = getTextWidth(item.realmGet$text());
            if(item.realmGet$type() == 3) {
                float leftX = item.realmGet$startX() - (letterWidth / 2) - widthMargin;
                float leftY = item.realmGet$startY() - (textPaint.getTextSize() / 2) - heightMargin;
                float rightX = item.realmGet$startX() + (letterWidth / 2) + widthMargin;
                float rightY = item.realmGet$startY() + (textPaint.getTextSize() / 2) + heightMargin;
                RectF rect = new RectF(leftX, leftY, rightX, rightY);
                if (rect.contains(cX, cY)) {
                    return true;
                }
            }
        } else { //dotListPoints 에서 선택
            for (int j = 0; j < drawItems.size(); j++) {
                DrawItem item = drawItems.get(j);
                if (item.realmGet$type() == 3) {
                    float letterWidth = getTextWidth(item.realmGet$text());
                    float leftX = item.realmGet$startX() - (letterWidth / 2) - widthMargin;
                    float leftY = item.realmGet$startY() - (textPaint.getTextSize() / 2) - heightMargin;
                    float rightX = item.realmGet$startX() + (letterWidth / 2) + widthMargin;
                    float rightY = item.realmGet$startY() + (textPaint.getTextSize() / 2) + heightMargin;
                    RectF rect = new RectF(leftX, leftY, rightX, rightY);
                    if (rect.contains(cX, cY)) {
                        // The previous selection's path goes back to black before the index moves.
                        if (j != idx && selectedIdx >= 0) {
                            canvasItems.get(selectedIdx).paint.setColor(getResources().getColor(R.color.black));

                        }
                        selectedIdx = j;
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Searches from the last item down, so the topmost item under the touch wins, with a 30-pixel
     * reach scaled by the zoom. A hit on another item while one is selected only clears the old
     * selection; with nothing selected the hit item is selected. Either way a hit returns true.
     */
    public boolean checkImageSelected(float cX, float cY) {
        for (int j = drawItems.size() - 1; j >= 0; j--) {
            DrawItem item = drawItems.get(j);
            float radius = 30 / mScaleFactor;
            float shapetext0_x = item.realmGet$startX();
            float shapetext2_y = item.realmGet$startY();
            float shapetext1_x = item.realmGet$endX();
            float shapetext3_y = item.realmGet$endY();

            if (item.realmGet$type() == 1) {
                // Lines get 10 extra world pixels of reach.
                radius = radius + 10;
                float slope = (shapetext3_y - shapetext2_y) / (shapetext1_x - shapetext0_x);
                float intercept = shapetext2_y - (slope * shapetext0_x);
                boolean isVertical = Math.abs(shapetext1_x - shapetext0_x) < 20 ? true : false;
                float tmp;
                if (shapetext0_x > shapetext1_x) {
                    tmp = shapetext0_x;
                    shapetext0_x = shapetext1_x;
                    shapetext1_x = tmp;
                }
                // Here y ends up ascending, the reverse of checkLineInside, and the box below is
                // built to match.
                if (shapetext2_y > shapetext3_y) {
                    tmp = shapetext2_y;
                    shapetext2_y = shapetext3_y;
                    shapetext3_y = tmp;
                }
                float oRadius = radius * 2;
                float lineRadius;
                if (Math.abs(shapetext0_x - shapetext1_x) < oRadius) {
                    shapetext1_x += radius;
                    shapetext0_x -= radius;
                    lineRadius = oRadius;
                } else {
                    lineRadius = radius;
                }

                if (Math.abs(shapetext2_y - shapetext3_y) < oRadius) {
                    shapetext2_y -= radius;
                    shapetext3_y += radius;
                    if (lineRadius < 70)
                        lineRadius = lineRadius * 2;
                }
                RectF rect = new RectF(shapetext0_x, shapetext2_y, shapetext1_x, shapetext3_y);
                if (!(lineRadius > radius && rect.contains(cX, cY))) {
                    if (!rect.contains(cX, cY)) {
                        continue;
                    }
                    if (!isVertical) {
                        float distance = cY - ((slope * cX) + intercept);
                        if (!(distance < lineRadius && distance > -lineRadius)) {
                            continue;
                        }
                    }
                }
                // Touching the item that is already selected changes nothing and still reports a
                // hit.
                if (j != selectedIdx && selectedIdx >= 0) {
                    unSelectCanvas();
                } else if (selectedIdx < 0) {
                    selectItem(j);
                }
                return true;
            } else if(item.realmGet$type() == 2){
                RectF rectTop = new RectF(shapetext0_x, shapetext2_y - radius, shapetext1_x, shapetext2_y + radius);
                RectF rectBottom = new RectF(shapetext0_x, shapetext3_y - radius, shapetext1_x, shapetext3_y + radius);
                RectF rectLeft = new RectF(shapetext0_x - radius, shapetext2_y, shapetext0_x + radius, shapetext3_y);
                RectF rectRight = new RectF(shapetext1_x - radius, shapetext2_y, shapetext1_x + radius, shapetext3_y);
                //인접 변 클릭
                if ( rectTop.contains(cX, cY) || rectBottom.contains(cX, cY)||
                        rectLeft.contains(cX, cY) || rectRight.contains(cX, cY)) {
                    if (j != selectedIdx && selectedIdx >= 0) {
                        unSelectCanvas();
                    } else if (selectedIdx < 0) {
                        selectItem(j);
                    }
                    return true;
                }

            }else{
                // Text bubbles are hit anywhere inside their box.
                if(item.realmGet$text()!=null){
                    float letterWidth = getTextWidth(item.realmGet$text());
                    float leftX = item.realmGet$startX() - (letterWidth / 2) - widthMargin;
                    float leftY = item.realmGet$startY() - (textPaint.getTextSize() / 2) - heightMargin;
                    float rightX = item.realmGet$startX() + (letterWidth / 2) + widthMargin;
                    float rightY = item.realmGet$startY() + (textPaint.getTextSize() / 2) + heightMargin;
                    RectF rect = new RectF(leftX, leftY, rightX, rightY);
                    if (rect.contains(cX, cY)) {
                        if (j != selectedIdx && selectedIdx >= 0) {
                            unSelectCanvas();
                        } else if (selectedIdx < 0) {
                            selectItem(j);
                        }
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Toggles selection: any current selection, whatever idx is, is cleared and its path turned
     * black; with none, item idx takes the accent colour and its handle points are copied into
     * selectImagePoints.
     */
    public void selectItem(int idx) {
        if (selectedIdx >= 0 || (selectedIdx == idx && idx >= 0)) {
            canvasItems.get(selectedIdx).paint.setColor(getResources().getColor(R.color.black));
            selectImagePoints.clear();
            pointIdx = -1;
            selectedIdx = -1;
            drawActivity.setListNDeleteButton();
            invalidate();
        } else {
            Paint paint = canvasItems.get(idx).paint;
            if(selectedIdx>=0)
                drawShapeText(idx);
            selectedIdx = idx;
            paint.setColor(accentColor);

            DrawItem item = drawItems.get(idx);
            selectImagePoints.clear();
            ArrayList<PointF> pointList = canvasItems.get(idx).points;
            // A text item without points gets its drawing point here, half a text size below the
            // stored y.
            if(pointList.size() == 0)
                if(item.realmGet$type() == 3)
                    pointList.add(0, new PointF(item.realmGet$startX(), item.realmGet$startY() + textPaint.getTextSize() / 2));
            selectImagePoints.addAll(pointList);
            drawActivity.setListNDeleteButton();
            invalidate();
        }
        if(drawActivity!=null)
        drawActivity.setListNDeleteButton();
    }


    /**
     * Handle points for line i: its start and end from the record, replacing any old points.
     */
    public void setLinePoints(int i){
        DrawItem item = drawItems.get(i);
        CanvasItem cItem = canvasItems.get(i);
        cItem.points.clear();
        PointF a = new PointF();
        a.set(item.realmGet$startX(), item.realmGet$startY());
        cItem.points.add(a);
        PointF b = new PointF();
        b.set(item.realmGet$endX(), item.realmGet$endY());
        cItem.points.add(b);
    }
    /**
     * Handle points for rectangle i, in the order top-left, top-right, bottom-right, bottom-left
     * for a sorted record, so edge k runs from point k to point (k + 1) mod 4.
     */
    public void setRectPoints(int i){
        DrawItem item = drawItems.get(i);
        CanvasItem cItem = canvasItems.get(i);
        cItem.points.clear();
        PointF a = new PointF();
        a.set(item.realmGet$startX(), item.realmGet$startY());
        cItem.points.add(a);
        PointF b = new PointF();
        b.set(item.realmGet$endX(), item.realmGet$startY());
        cItem.points.add(b);
        PointF c = new PointF();
        c.set(item.realmGet$endX(), item.realmGet$endY());
        cItem.points.add(c);
        PointF d = new PointF();
        d.set(item.realmGet$startX(), item.realmGet$endY());
        cItem.points.add(d);
    }
    /**
     * Drawable form of one item: its path, its own paint, which selection recolours, and the
     * handle points that are drawn as dots and used for dragging and label layout.
     */
    public class CanvasItem{
        public Path path;
        Paint paint;
        ArrayList<PointF> points = new ArrayList<>();
        CanvasItem(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }


}
