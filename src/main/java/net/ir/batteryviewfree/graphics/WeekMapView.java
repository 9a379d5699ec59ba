/*
 * Draws a seven-day, 24-hour heat map of battery level. onDraw sorts each reading from about the
 * last week into a cell by weekday and hour, fills gaps longer than one hour with straight-line
 * estimates, and paints each cell that has data in a colour chosen from its average level. Rows
 * run from tomorrow's weekday down to today's. generateVerlabels must run before the cell loop,
 * because it returns the row labels and also sets dayOfTheWeek, which that loop reads. The view's
 * height is cut into eleven bands and its width into thirty columns, with a legend of a colour bar
 * and a no-data box under the grid.
 */
package net.ir.batteryviewfree.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import net.ir.batteryviewfree.Battery;
import net.ir.batteryviewfree.helper.ColourHelper;
import net.ir.batteryviewfree.helper.PreferenceHelper;

/**
 * View class for drawing week map.
 */
public class WeekMapView
        extends View
{

    /** Paint used to draw graphics. */
    protected final Paint paint;

    /** Battery data to display. */
    private List<Battery> battery;

    /** Number of today's day in week. */
    private int dayOfTheWeek;

    /** Week visualisation style. */
    private int mapStyle;

    /** Color to draw text with. */
    private int textColour;

    /** Text size. */
    private float textSize;

    /** Week data array. */
    private int[][] weekData;

    /** Frequency array. */
    private int[][] weekFreq;

    /**
     * Default constructor.
     *
     * @param context
     *            Application context.
     */
    public WeekMapView(final Context context)
    {
        // This constructor sets only the paint; battery, the two data arrays, the style and the
        // text settings stay unset, and onDraw reads all of them.
        super(context);
        paint = new Paint();
    }

    /**
     * Constructor.
     *
     * @param context
     *            Application context.
     */
    public WeekMapView(final Context context, final List<Battery> battery)
    {
        super(context);

        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);

        paint = new Paint();
        paint.setAntiAlias(true);

        // Eight day slots because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is
        // used directly as the index, which leaves slot 0 unused; the 24 hour slots match
        // HOUR_OF_DAY. weekData holds level sums and weekFreq holds sample counts; both are
        // allocated once here and onDraw only ever adds to them.
        weekData = new int[8][24];
        weekFreq = new int[8][24];

        this.battery = battery;

        mapStyle = PreferenceHelper.getWeekMapStyle(context);

        // A TextView that is never shown supplies the theme's default text colour and size, so the
        // labels match ordinary text.
        final TextView dTv = new TextView(context);
        textColour = dTv.getTextColors().getDefaultColor();
        textSize = dTv.getTextSize();
    }

    /**
     * Method to draw image for view.
     *
     * @param canvas
     *            The canvas to draw image on.
     */
    @Override
    protected void onDraw(final Canvas canvas)
    {
        int row, col;
        long time, prev = 0;
        int level, step, prevlevel = 0;
        float xa, xb, ya, yb;
        // The gap's line is worked on epoch milliseconds, where a float is off by whole levels.
        double m, c;
        // The height splits into 11 bands: the title, the hour labels, seven day rows (bands 2 to
        // 8) and two legend bands. The width splits into 30 columns: four for day labels, 24 hour
        // cells from column 4 to 28, and a margin. The division happens on ints before widening,
        // so a view 560 high gives a band of 50, not 50.9.
        final float rowWidth = this.getHeight() / 11;
        final float colWidth = this.getWidth() / 30;

        paint.setAntiAlias(true);

        paint.setColor(textColour);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("Week Map", this.getWidth() / 2, rowWidth / 2, paint);

        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // Called here partly for its side effect: it sets dayOfTheWeek, which the row mapping
        // below depends on.
        final String[] vlabels = generateVerlabels();

        paint.setTextAlign(Paint.Align.LEFT);

        for (int r = 0; r < vlabels.length; r++)
        {
            // The baseline sits halfway down band r + 2; for example, r = 0 with rowWidth 50 gives
            // y = 125.
            ya = ((r * rowWidth) + (2 * rowWidth)) + (rowWidth / 2);
            paint.setColor(textColour);
            canvas.drawText(vlabels[r], 0, ya, paint);
        }

        paint.setTextAlign(Paint.Align.CENTER);

        paint.setColor(textColour);
        // The x positions of 4, 10, 16, 22 and 28 columns line up with the thick grid lines drawn
        // every sixth hour below.
        canvas.drawText("00:00", 4 * colWidth, (rowWidth / 2) + rowWidth, paint);
        canvas.drawText("06:00", 10 * colWidth, (rowWidth / 2) + rowWidth, paint);
        canvas.drawText("12:00", 16 * colWidth, (rowWidth / 2) + rowWidth, paint);
        canvas.drawText("18:00", 22 * colWidth, (rowWidth / 2) + rowWidth, paint);
        canvas.drawText("24:00", 28 * colWidth, (rowWidth / 2) + rowWidth, paint);

        // Determine the latest battery data displayed
        int last_i = -1;
        // These hold the day and hour cell of the last kept reading in list order. They stay -1
        // when no reading qualifies, and then the early break in the drawing loop never fires.
        int last_j = -1;

        // Calculate the target battery data array
        if (!battery.isEmpty())
        {
            // currentTime is read once, so every reading is judged against the same window.
            final Calendar calendar = Calendar.getInstance();
            final long currentTime = System.currentTimeMillis();
            boolean first = true;

            for (final Battery bat : battery)
            {
                // Keeps readings no older than seven days minus one hour, and the products fit in
                // an int (604,800,000 ms for a week). Because the window starts one hour after the
                // same moment last week, week-old readings with today's weekday fall only in hour
                // cells after the current one; at 10:30, for example, the oldest kept reading is
                // from 11:30 a week ago.
                if (bat.getTimestamp() >= (currentTime - (7 * 24 * 60 * 60 * 1000)) + (60 * 60 * 1000))
                {
                    // The first kept reading becomes its own predecessor, so the gap test below
                    // sees a gap of zero and fills nothing.
                    if (first)
                    {
                        first = false;
                        time = bat.getTimestamp();
                        level = bat.getLevel();
                        prev = time;
                        prevlevel = level;
                    } else
                    {
                        time = bat.getTimestamp();
                        level = bat.getLevel();
                    }

                    // Gaps of one hour or less are left alone; a longer gap gets one estimated
                    // point per whole hour after prev. Example: prev is 10:00 at 80% and time is
                    // 13:00 at 50%, so step is 3 and m is -30 / 10,800,000 per ms. The points at
                    // 11:00, 12:00 and 13:00 come out near 70, 60 and 50 before truncation to int.
                    if ((time - prev) > 60 * 60 * 1000)
                    {
                        // Integer division drops part hours, so a gap of 3.5 hours gives three
                        // points.
                        step = (int) ((time - prev) / (60 * 60 * 1000));
                        m = (double) (level - prevlevel) / (time - prev);
                        c = level - (m * time);

                        for (int t = 1; t <= step; t++)
                        {
                            final long ti = prev + (t * 60 * 60 * 1000);
                            final int le = (int) (m * ti + c);
                            calendar.setTimeInMillis(ti);

                            // Estimated points count toward a cell's average in the same way as
                            // real readings.
                            weekFreq[calendar.get(Calendar.DAY_OF_WEEK)][calendar.get(Calendar.HOUR_OF_DAY)]++;
                            weekData[calendar.get(Calendar.DAY_OF_WEEK)][calendar.get(Calendar.HOUR_OF_DAY)] += le;
                        }
                    }
                    // Add data from last 7 days
                    calendar.setTimeInMillis(time);
                    // The reading itself is added to the cell for its own weekday and hour.
                    weekFreq[calendar.get(Calendar.DAY_OF_WEEK)][calendar.get(Calendar.HOUR_OF_DAY)]++;
                    weekData[calendar.get(Calendar.DAY_OF_WEEK)][calendar.get(Calendar.HOUR_OF_DAY)] += level;

                    last_i = calendar.get(Calendar.DAY_OF_WEEK);
                    last_j = calendar.get(Calendar.HOUR_OF_DAY);

                    if (!first)
                    {
                        // Moves the start of the line to this reading, ready for the next gap.
                        prev = time;
                        prevlevel = level;
                    }
                }
            }
        }

        // Setup the day of week map colouring
        int start = 0;
        int mid = 0;
        int end = 0;

        // Any mapStyle other than 0, 1 or 2 keeps start and end at 0 and leaves the legend
        // gradient as three zero colours.
        int[] colours = new int[] { start, mid, end };

        switch (mapStyle)
        {
            // Gradient Blue
            case 0:
                start = Color.rgb(226, 244, 251);
                end = Color.rgb(0, 153, 204);

                colours = new int[] { start, end };
                break;

            // Gradient Green
            case 1:
                start = Color.rgb(240, 248, 219);
                // 000 is an octal literal and equals 0.
                end = Color.rgb(102, 153, 000);

                colours = new int[] { start, end };
                break;

            // RGB
            case 2:
                start = Color.RED;
                mid = Color.YELLOW;
                end = Color.GREEN;

                colours = new int[] { start, mid, end };
                break;

            default:
                break;
        }

        // Draw battery data
        for (int i = 1; i < 8; i++)
        {
            // Maps Calendar weekday i to a screen row so that rows run from tomorrow (row 0) to
            // today (row 6), the same as row = (i - dayOfTheWeek - 1) mod 7. Example: when
            // dayOfTheWeek is 4 (Wednesday), Thursday (i = 5) goes in row 0 and Wednesday (i = 4)
            // in row 6, matching the labels from generateVerlabels. Row stays 0 when dayOfTheWeek
            // is outside 1 to 7.
            row = 0;

            switch (dayOfTheWeek)
            {
                case 1:
                    switch (i)
                    {
                        case 1:
                            row = 6;
                            break;

                        case 2:
                            row = 0;
                            break;

                        case 3:
                            row = 1;
                            break;

                        case 4:
                            row = 2;
                            break;

                        case 5:
                            row = 3;
                            break;

                        case 6:
                            row = 4;
                            break;

                        case 7:
                            row = 5;
                            break;

                        default:
                            break;
                    }
                    break;

                case 2:
                    switch (i)
                    {
                        case 1:
                            row = 5;
                            break;

                        case 2:
                            row = 6;
                            break;

                        case 3:
                            row = 0;
                            break;

                        case 4:
                            row = 1;
                            break;

                        case 5:
                            row = 2;
                            break;

                        case 6:
                            row = 3;
                            break;

                        case 7:
                            row = 4;
                            break;

                        default:
                            break;
                    }
                    break;

                case 3:
                    switch (i)
                    {
                        case 1:
                            row = 4;
                            break;

                        case 2:
                            row = 5;
                            break;

                        case 3:
                            row = 6;
                            break;

                        case 4:
                            row = 0;
                            break;

                        case 5:
                            row = 1;
                            break;

                        case 6:
                            row = 2;
                            break;

                        case 7:
                            row = 3;
                            break;

                        default:
                            break;
                    }
                    break;

                case 4:
                    switch (i)
                    {
                        case 1:
                            row = 3;
                            break;

                        case 2:
                            row = 4;
                            break;

                        case 3:
                            row = 5;
                            break;

                        case 4:
                            row = 6;
                            break;

                        case 5:
                            row = 0;
                            break;

                        case 6:
                            row = 1;
                            break;

                        case 7:
                            row = 2;
                            break;

                        default:
                            break;
                    }
                    break;

                case 5:
                    switch (i)
                    {
                        case 1:
                            row = 2;
                            break;

                        case 2:
                            row = 3;
                            break;

                        case 3:
                            row = 4;
                            break;

                        case 4:
                            row = 5;
                            break;

                        case 5:
                            row = 6;
                            break;

                        case 6:
                            row = 0;
                            break;

                        case 7:
                            row = 1;
                            break;

                        default:
                            break;
                    }
                    break;

                case 6:
                    switch (i)
                    {
                        case 1:
                            row = 1;
                            break;

                        case 2:
                            row = 2;
                            break;

                        case 3:
                            row = 3;
                            break;

                        case 4:
                            row = 4;
                            break;

                        case 5:
                            row = 5;
                            break;

                        case 6:
                            row = 6;
                            break;

                        case 7:
                            row = 0;
                            break;

                        default:
                            break;
                    }
                    break;

                case 7:
                    switch (i)
                    {
                        case 1:
                            row = 0;
                            break;

                        case 2:
                            row = 1;
                            break;

                        case 3:
                            row = 2;
                            break;

                        case 4:
                            row = 3;
                            break;

                        case 5:
                            row = 4;
                            break;

                        case 6:
                            row = 5;
                            break;

                        case 7:
                            row = 6;
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }

            for (int j = 0; j < 24; j++)
            {
                // The cell for hour j spans one column starting at column j + 4, and one band
                // starting at band row + 2.
                xa = (j * colWidth) + (4 * colWidth);
                ya = (row * rowWidth) + (2 * rowWidth);
                xb = xa + colWidth;
                yb = ya + rowWidth;

                // Cells with no samples stay unpainted, which is what the "No data" box in the
                // legend stands for.
                if (!(weekFreq[i][j] > 0))
                {
                    // don't draw anything
                } else
                {
                    if (mapStyle == 2)
                    {
                        // The colour comes from the average level, which is the integer quotient
                        // of sum and count; for example, a sum of 151 over 2 samples gives 75.
                        paint.setColor(ColourHelper.getColour4(weekData[i][j] / weekFreq[i][j]));
                    } else
                    {
                        paint.setColor(ColourHelper.getColour5(start, end, weekData[i][j] / weekFreq[i][j]));
                    }

                    canvas.drawRect(xa, ya, xb, yb, paint);

                    // Stops this row at the hour of the last kept reading, so later cells on that
                    // row, such as week-old readings on the same weekday, are not painted.
                    if ((i == last_i) && (j == last_j))
                    {
                        break;
                    }
                }
            }
        }

        // Draw week map grid
        paint.setAntiAlias(false);

        // Eight horizontal lines bound the seven day rows, from band 2 to band 9.
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < 8; i++)
        {
            canvas.drawLine((colWidth * 4), ((i * rowWidth) + (2 * rowWidth)), (colWidth * 28),
                    (i * rowWidth) + (2 * rowWidth), paint);
        }

        // The stroke width is saved because the vertical lines below change it, and it is restored
        // after they are drawn.
        float wi = paint.getStrokeWidth();
        paint.setColor(Color.DKGRAY);

        for (int i = 0; i < 25; i++)
        {
            // Every sixth hour, matching the hour labels, gets a 2 px line that starts a fifth of
            // a band above the grid. The other hours use width 0, which Android draws as a
            // one-pixel hairline.
            if ((i % 6) == 0)
            {
                paint.setStrokeWidth(2);
                canvas.drawLine(((i * colWidth) + (4 * colWidth)), (2 * rowWidth) - (((2 * rowWidth) / 10)),
                        (i * colWidth) + (4 * colWidth), (rowWidth * 9), paint);
            } else
            {
                paint.setStrokeWidth(0);
                canvas.drawLine((i * colWidth) + (4 * colWidth), (rowWidth * 2), (i * colWidth) + (4 * colWidth),
                        (rowWidth * 9), paint);
            }
        }

        paint.setStrokeWidth(wi);

        paint.setAntiAlias(true);

        // Draw no data and colour map
        xa = colWidth * 7;
        // The colour bar runs from column 7 to column 19, across the lower half of band 9 and the
        // upper half of band 10. Text alignment is still centred, so "Empty" and "Full" sit under
        // the bar's ends and "No data" sits under column 24.
        ya = (rowWidth * 9) + (rowWidth / 2);
        xb = xa + (12 * colWidth);
        yb = ya + rowWidth;

        paint.setColor(textColour);
        canvas.drawText("Empty", xa, (rowWidth * 11), paint);
        canvas.drawText("Full", xb, (rowWidth * 11), paint);
        canvas.drawText("No data", (17 * colWidth) + xa, (rowWidth * 11), paint);

        // With null positions the colours are spread evenly along the bar. The shader is cleared
        // afterwards so that later drawing uses the plain paint colour again.
        paint.setShader(new LinearGradient(xa, ya, xb, yb, colours, null, Shader.TileMode.MIRROR));
        canvas.drawRect(xa, ya, xb, yb, paint);
        paint.setShader(null);

        paint.setAntiAlias(false);

        paint.setColor(textColour);
        canvas.drawLine(xa, ya, xb, ya, paint);
        canvas.drawLine(xa, yb, xb, yb, paint);
        canvas.drawLine(xa, ya, xa, yb, paint);
        canvas.drawLine(xb, ya, xb, yb, paint);

        // Outlines an empty box from column 23 to column 25 as the swatch for cells with no data.
        canvas.drawLine(xa + (16 * colWidth), ya, xa + (18 * colWidth), ya, paint);
        canvas.drawLine(xa + (16 * colWidth), yb, xa + (18 * colWidth), yb, paint);
        canvas.drawLine(xa + (16 * colWidth), ya, xa + (16 * colWidth), yb, paint);
        canvas.drawLine(xa + (18 * colWidth), ya, xa + (18 * colWidth), yb, paint);
    }

    /**
     * Generate labels for Week Map.
     * 
     * @return String array of week days.
     */
    private String[] generateVerlabels()
    {
        // The labels list tomorrow first and today last. This Mon-first list is kept only if the
        // weekday falls outside 1 to 7.
        String[] vlabels = { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun" };
        final Calendar calendar = Calendar.getInstance();

        // Each case also records today's Calendar weekday in dayOfTheWeek, which onDraw uses to
        // put each day's cells beside these labels. For example, on Tuesday (3) the labels start
        // with Wed and end with Tue.
        switch (calendar.get(Calendar.DAY_OF_WEEK))
        {
            case 1:
            {
                final String[] labels = { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun" };
                vlabels = labels;

                dayOfTheWeek = 1;
                break;
            }

            case 2:
            {
                final String[] labels = { "Tue", "Wed", "Thu", "Fri", "Sat", "Sun", "Mon" };
                vlabels = labels;

                dayOfTheWeek = 2;
                break;
            }

            case 3:
            {
                final String[] labels = { "Wed", "Thu", "Fri", "Sat", "Sun", "Mon", "Tue" };
                vlabels = labels;

                dayOfTheWeek = 3;
                break;
            }

            case 4:
            {
                final String[] labels = { "Thu", "Fri", "Sat", "Sun", "Mon", "Tue", "Wed" };
                vlabels = labels;

                dayOfTheWeek = 4;
                break;
            }

            case 5:
            {
                final String[] labels = { "Fri", "Sat", "Sun", "Mon", "Tue", "Wed", "Thu" };
                vlabels = labels;

                dayOfTheWeek = 5;
                break;
            }

            case 6:
            {
                final String[] labels = { "Sat", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri" };
                vlabels = labels;

                dayOfTheWeek = 6;
                break;
            }

            case 7:
            {
                final String[] labels = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
                vlabels = labels;

                dayOfTheWeek = 7;
                break;
            }

            default:
                break;
        }

        return vlabels;
    }
}
