/*
 * Builds a chart view that plots a list of Battery readings against time, with battery level,
 * temperature and voltage each on its own coloured Y axis. The constructor reads the legend and
 * line-width preferences and fills the three dataset fields, either from the readings or with one
 * placeholder point each. Only then does it call createChart, which reads those fields and
 * preferences. Histories longer than 500 readings are thinned first, keeping the first and last
 * readings and those next to a level change.
 */
package net.ir.batteryviewfree.graphics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.ir.batteryviewfree.Battery;
import net.ir.batteryviewfree.helper.PreferenceHelper;

import org.afree.chart.AFreeChart;
import org.afree.chart.ChartFactory;
import org.afree.chart.axis.AxisLocation;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.plot.PlotOrientation;
import org.afree.chart.plot.XYPlot;
import org.afree.chart.renderer.xy.StandardXYItemRenderer;
import org.afree.chart.title.LegendTitle;
import org.afree.data.time.FixedMillisecond;
import org.afree.data.time.Millisecond;
import org.afree.data.time.TimeSeries;
import org.afree.data.time.TimeSeriesCollection;
import org.afree.data.xy.XYDataset;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.Font;

@SuppressWarnings("deprecation")
public class MultipleAxisView extends AFreeChartBaseViewNT {
	/**
	 * Set by createDataset or createEmptyDataset and read by createChart, so these must be filled
	 * before the chart is built; each collection holds a single series.
	 */
	private XYDataset datasetBatteryLevel;
	private XYDataset datasetTemperature;
	private XYDataset datasetVoltage;
	/**
	 * These are static, so every instance shares them and each constructor call overwrites what
	 * the next createChart uses.
	 */
	private static boolean graphLegend;
	private static float graphLineSize;
	/**
	 * This TextView is never shown; it only supplies the default typeface and text size that the
	 * chart fonts are derived from.
	 */
	private TextView t;
	private String chartTitle;

	// Sets the view
	public MultipleAxisView(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	public MultipleAxisView(Context c, String cT, List<Battery> battery) {
		super(c);
		// setLayerType exists only from Honeycomb on, which is what the NewApi suppression above
		// covers.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		graphLegend = PreferenceHelper.getGraphLegend(c);
		graphLineSize = PreferenceHelper.getGraphLineSize(c);
		t = new TextView(c);
		chartTitle = cT;
		// if there is no battery data, display an empty graph
		if (battery.isEmpty()) {
			createEmptyDataset();
		} else {
			createDataset(battery);
		}
		// This must come after the dataset step, since createChart reads all three dataset fields.
		setChart(createChart());
	}

	private AFreeChart createChart() {
		Font labelFont = new Font(t.getTypeface(), Typeface.BOLD, (int) t.getTextSize());
		// The cast binds before the division, so the size is truncated and then halved by integer
		// division: a 31.5 px text size gives 31, then 15.
		Font tickFont = new Font(t.getTypeface(), Typeface.NORMAL, (int) t.getTextSize() / 2);
		Font legendFont = new Font(t.getTypeface(), Typeface.NORMAL, (int) t.getTextSize() / 2);
		// The flags ask for a legend only when the preference is on, for tooltips, and for no
		// URLs; the level dataset becomes dataset 0 on range axis 0.
		AFreeChart localAFreeChart = ChartFactory.createTimeSeriesChart(chartTitle, "Time of Day", "Battery Level (%)",
				datasetBatteryLevel, graphLegend, true, false);
		localAFreeChart.setBorderVisible(false);
		localAFreeChart.setBackgroundPaintType(null); //transparent
		localAFreeChart.getTitle().setFont(labelFont);

		// set Legend
		if (graphLegend) {
			LegendTitle legendTitle = localAFreeChart.getLegend();
			legendTitle.setItemFont(legendFont);
		}

		// Battery Level
		XYPlot localXYPlot = (XYPlot) localAFreeChart.getPlot();
		localXYPlot.setOrientation(PlotOrientation.VERTICAL);
		localXYPlot.setBackgroundPaintType(new SolidColor(Color.LTGRAY));
		localXYPlot.setDomainGridlinePaintType(new SolidColor(Color.WHITE));
		localXYPlot.setRangeGridlinePaintType(new SolidColor(Color.WHITE));
		localXYPlot.getRangeAxis(0).setRange(0, 100); // Y axis range
		localXYPlot.getRangeAxis(0).setLabelFont(labelFont);
		localXYPlot.getRangeAxis(0).setTickLabelFont(tickFont);

		SolidColor levelColour = new SolidColor(Color.rgb(0, 188, 0));
		localXYPlot.getRenderer().setSeriesPaintType(0, levelColour);
		// The calls without an index use axis 0 and renderer 0, so the level series and its axis
		// share the same green.
		localXYPlot.getRangeAxis().setTickLabelPaintType(levelColour);
		localXYPlot.getRangeAxis().setLabelPaintType(levelColour);
		localXYPlot.getRenderer().setSeriesStroke(0, graphLineSize);
		localXYPlot.getDomainAxis().setLabelFont(labelFont);
		localXYPlot.getDomainAxis().setTickLabelFont(tickFont);

		// Temperature
		SolidColor temperatureColour = new SolidColor(Color.RED);
		NumberAxis temperatureAxis = new NumberAxis("Temperature (°C)");
		temperatureAxis.setLabelPaintType(temperatureColour);
		temperatureAxis.setTickLabelPaintType(temperatureColour);
		temperatureAxis.setLabelFont(labelFont);
		temperatureAxis.setTickLabelFont(tickFont);
		localXYPlot.setRangeAxis(1, temperatureAxis);
		localXYPlot.setRangeAxisLocation(1, AxisLocation.BOTTOM_OR_RIGHT);
		localXYPlot.setDataset(1, datasetTemperature);
		// This binds dataset 1 to axis 1, so temperatures get their own scale instead of the fixed
		// 0 to 100 level axis.
		localXYPlot.mapDatasetToRangeAxis(1, 1);
		// Each added dataset needs its own renderer to take a colour and the preferred line width.
		StandardXYItemRenderer temperatureRenderer = new StandardXYItemRenderer();
		temperatureRenderer.setSeriesPaintType(0, temperatureColour);
		temperatureRenderer.setSeriesStroke(0, graphLineSize);
		localXYPlot.setRenderer(1, temperatureRenderer);

		// Voltage
		SolidColor voltageColour = new SolidColor(Color.BLUE);
		NumberAxis voltageAxis = new NumberAxis("Voltage (V)");
		voltageAxis.setLabelPaintType(voltageColour);
		voltageAxis.setTickLabelPaintType(voltageColour);
		voltageAxis.setLabelFont(labelFont);
		voltageAxis.setTickLabelFont(tickFont);
		localXYPlot.setRangeAxis(2, voltageAxis);
		localXYPlot.setRangeAxisLocation(2, AxisLocation.BOTTOM_OR_RIGHT);
		localXYPlot.setDataset(2, datasetVoltage);
		// The voltage dataset is bound to the third axis in the same way.
		localXYPlot.mapDatasetToRangeAxis(2, 2);
		StandardXYItemRenderer voltageRenderer = new StandardXYItemRenderer();
		voltageRenderer.setSeriesPaintType(0, voltageColour);
		voltageRenderer.setSeriesStroke(0, graphLineSize);
		localXYPlot.setRenderer(2, voltageRenderer);

		return localAFreeChart;
	}

	private void createDataset(List<Battery> battery) {
		TimeSeries localTimeSeriesBatteryLevel = new TimeSeries("Battery Level");
		TimeSeries localTimeSeriesTemperature = new TimeSeries("Temperature");
		TimeSeries localTimeSeriesVoltage = new TimeSeries("Voltage");

		TimeSeriesCollection localTimeSeriesCollectionBatteryLevel = new TimeSeriesCollection();
		TimeSeriesCollection localTimeSeriesCollectionTemperature = new TimeSeriesCollection();
		TimeSeriesCollection localTimeSeriesCollectionVoltage = new TimeSeriesCollection();

		// Graph point optimization for more than 500 entries: only adds the points
		// before and after each battery level change, plus the last entry
		if (battery.size() <= 500) {
			// Small histories are plotted in full, one point per reading on each of the three
			// series.
			for (Battery b : battery) {
				float battVoltage = 0;
				// Readings of 1000 or more are taken as millivolts and scaled, e.g. 4150 becomes
				// 4.15 V; smaller values are plotted as they are.
				if (b.getVoltage() >= 1000) {
					battVoltage = b.getVoltage() / 1000.0f;
				} else {
					battVoltage = b.getVoltage();
				}
				localTimeSeriesBatteryLevel.add(new FixedMillisecond(b.getTimestamp()), b.getLevel());
				// Temperature is held in tenths of a degree, so 315 plots as 31.5 °C.
				localTimeSeriesTemperature.add(new FixedMillisecond(b.getTimestamp()), b.getTemperature() / 10.0f);
				localTimeSeriesVoltage.add(new FixedMillisecond(b.getTimestamp()), battVoltage);
			}
		} else {
			// These hold a sliding window of three consecutive levels; the -1 starts are pushed
			// out during the first two passes.
			int pPrev = -1;
			int pNow = -1;
			int pNext = -1;
			float battVoltage = -1;

			// Both start at reading 0, so the first two passes both examine reading 0 as bNow;
			// addOrUpdate lets the second write replace the first at the same timestamp.
			Battery bNow = battery.get(0);
			Battery bNext = battery.get(0);

			for (Battery b : battery) {
				pPrev = pNow;
				pNow = pNext;
				pNext = b.getLevel();
				bNow = bNext;
				bNext = b;

				// bNow is the reading before b, and it is dropped only when its level equals both
				// neighbours. Example: levels 80, 80, 80, 79 keep readings 0 and 2, and reading 3
				// is added after the loop.
				if (pNow == pPrev && pNow == pNext) {
					continue;
				} else {
					// The same millivolt rule as the full branch, applied to the kept reading.
					if (bNow.getVoltage() >= 1000) {
						battVoltage = bNow.getVoltage() / 1000.0f;
					} else {
						battVoltage = bNow.getVoltage();
					}
					localTimeSeriesBatteryLevel.addOrUpdate(new FixedMillisecond(bNow.getTimestamp()),
							bNow.getLevel());
					localTimeSeriesTemperature.addOrUpdate(new FixedMillisecond(bNow.getTimestamp()),
							bNow.getTemperature() / 10.0f);
					localTimeSeriesVoltage.addOrUpdate(new FixedMillisecond(bNow.getTimestamp()), battVoltage);
				}
			}
			// After the loop bNext is the last reading, which never becomes bNow inside the loop,
			// so it is added here.
			if (bNext.getVoltage() >= 1000) {
				battVoltage = bNext.getVoltage() / 1000.0f;
			} else {
				battVoltage = bNext.getVoltage();
			}
			localTimeSeriesBatteryLevel.add(new FixedMillisecond(bNext.getTimestamp()), bNext.getLevel());
			localTimeSeriesTemperature.add(new FixedMillisecond(bNext.getTimestamp()), bNext.getTemperature() / 10.0f);
			localTimeSeriesVoltage.add(new FixedMillisecond(bNext.getTimestamp()), battVoltage);
		}

		// Battery Level
		localTimeSeriesCollectionBatteryLevel.addSeries(localTimeSeriesBatteryLevel);
		datasetBatteryLevel = localTimeSeriesCollectionBatteryLevel;

		// Temperature
		localTimeSeriesCollectionTemperature.addSeries(localTimeSeriesTemperature);
		datasetTemperature = localTimeSeriesCollectionTemperature;

		// Voltage
		localTimeSeriesCollectionVoltage.addSeries(localTimeSeriesVoltage);
		datasetVoltage = localTimeSeriesCollectionVoltage;
	}

	private void createEmptyDataset() {
		TimeSeries localTimeSeriesBatteryLevel = new TimeSeries("Battery Level");
		TimeSeries localTimeSeriesTemperature = new TimeSeries("Temperature");
		TimeSeries localTimeSeriesVoltage = new TimeSeries("Voltage");

		TimeSeriesCollection localTimeSeriesCollectionBatteryLevel = new TimeSeriesCollection();
		TimeSeriesCollection localTimeSeriesCollectionTemperature = new TimeSeriesCollection();
		TimeSeriesCollection localTimeSeriesCollectionVoltage = new TimeSeriesCollection();

		// Battery Level
		localTimeSeriesBatteryLevel.add(new Millisecond(), 0.0);
		localTimeSeriesCollectionBatteryLevel.addSeries(localTimeSeriesBatteryLevel);
		datasetBatteryLevel = localTimeSeriesCollectionBatteryLevel;

		// Temperature
		localTimeSeriesTemperature.add(new Millisecond(), 22.2);
		localTimeSeriesCollectionTemperature.addSeries(localTimeSeriesTemperature);
		datasetTemperature = localTimeSeriesCollectionTemperature;

		// Voltage
		localTimeSeriesVoltage.add(new Millisecond(), 3.3);
		localTimeSeriesCollectionVoltage.addSeries(localTimeSeriesVoltage);
		datasetVoltage = localTimeSeriesCollectionVoltage;
	}
}
