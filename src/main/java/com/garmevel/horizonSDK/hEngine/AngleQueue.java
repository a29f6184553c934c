package com.garmevel.horizonSDK.hEngine;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.ListIterator;

public class AngleQueue {

    private static int capacity = 100;
    private BoundedLinkedList<AcceleSensorEvent> events = new BoundedLinkedList<>(capacity);

    //low-pass filters for the accelerometer axes
    private LowPassFilter xFilter = new LowPassFilter(5.0);
    private LowPassFilter yFilter = new LowPassFilter(5.0);
    private LowPassFilter zFilter = new LowPassFilter(5.0);

    private CalibrationData calibrationData;

    public AngleQueue(CalibrationData calibrationData){
        this.calibrationData = calibrationData;
    }

    /**
     * The queue is cleared with the filters. Samples already transformed with the old camera
     * rotation must not mix with new ones.
     */
    private void resetFilters(){
        xFilter.reset();
        yFilter.reset();
        zFilter.reset();
        events.clear();
    }

    public void test() {


        for (int i = 0; i < 2000; i += 10) {
            AcceleSensorEvent event = new AcceleSensorEvent();
            event.timestamp = i;
            event.values = new float[3];
            enqueueEvent(event);
        }
        printQueue();

        long start = System.currentTimeMillis();
        ListIterator<AcceleSensorEvent> found = findIteratorBefore(1026);

        System.out.printf("timestamp found: %d%n", found.next().timestamp);
        long end = System.currentTimeMillis();
        float diff = ((float) (end - start) / 1000F);
        System.out.printf("aaa %f%n", diff);

    }


    public void printQueue(){
        ListIterator<AcceleSensorEvent> it = events.listIterator();
        while (it.hasNext()) {
            AcceleSensorEvent event = it.next();
            System.out.printf("lala %d%n", event.timestamp);
        }
    }

    /**
     * Roll angle from the x and y components. For example (x=0, y=9.81) gives atan2 = π/2, so the
     * result is −π/2.
     */
    private float angleFromValues(float[] values) {
        return -(float)Math.atan2(values[1], values[0]);
    }

    private void filterEvent(AcceleSensorEvent evt)
    {
        // Calibration and camera rotation run first, for every sensor type, and change values in
        // place. Only accelerometer data is then low-pass filtered.
        calibrationData.transformSensorData(evt.values);
        // filter only acceleration
        if(evt.sensorType==Sensor.TYPE_ACCELEROMETER){
            evt.values[0] = (float)this.xFilter.filterInput(evt.timestamp, evt.values[0]);
            evt.values[1] = (float)this.yFilter.filterInput(evt.timestamp, evt.values[1]);
            evt.values[2] = (float)this.zFilter.filterInput(evt.timestamp, evt.values[2]);
        }
    }

    /**
     * Returns an iterator whose next() is the sample nearest to timestamp, or null when the queue
     * is empty. The search walks back to the latest earlier sample and compares it with its
     * successor. With samples at 1020 and 1030, a search for 1026 gives 1030, and a tie also goes
     * to the later one. When no sample is earlier, the cursor ends before the first element.
     */
    private ListIterator<AcceleSensorEvent> findIteratorBefore(long timestamp)
    {
        if (events.size() == 0) {
            return null;
        }
        ListIterator<AcceleSensorEvent> it = events.listIterator(events.size());


        while(it.hasPrevious()) {
            AcceleSensorEvent curr = it.previous();
            long diff = timestamp - curr.timestamp;

            if( diff >0){
                // this is the last, just return it
                if (it.nextIndex() + 1 == events.size()) {
                    break;
                }

                // get the next one
                it.next();
                AcceleSensorEvent next = it.next();

                // back off again
                it.previous();


                long futureDiff = next.timestamp - timestamp;

                //return the closest index
                if (diff < futureDiff)
                    it.previous();

                break;
            }
        }

        // if no earlier event exists, the iterator stays at the first element
        return it;
    }

    /**
     * Precondition: i.next() yields the nearest sample found by findIteratorBefore. A timestamp
     * after that sample interpolates towards the following one, and any other timestamp
     * interpolates from the preceding one.
     */
    private float interpolateAngle(ListIterator<AcceleSensorEvent> i, long timestamp) {

        // interpolate linearly between the samples around the timestamp;
        // at the edges of the queue take the angle of the current sample

        AcceleSensorEvent p = null;
        AcceleSensorEvent n = null;

        AcceleSensorEvent curr = i.next();

        if (timestamp > curr.timestamp) {
            // handle edge conditions.
            if (i.hasNext()) {
                p = curr;
                n = i.next();
            }

        } else {
            // try to do linear interpolation in between
            i.previous();
            if (i.hasPrevious()) {
                p = i.previous();
                n = curr;
            }
        }

        float angle;

        if (p != null && n != null) {

            float diffTimestamp = n.timestamp - p.timestamp;
            // Fraction of the way from p to n. With p at 1020, n at 1030 and timestamp 1026 it is
            // 0.6.
            float ratio = ((float) (timestamp - p.timestamp)) / diffTimestamp;

            float angleBefore = angleFromValues(p.values);
            float angleAfter = angleFromValues(n.values);
            float deltaAngle = MathUtils.correctAngleToPreviousAngle(angleBefore, angleAfter) - angleBefore;

            angle = angleBefore + ratio * deltaAngle;

        } else {

            angle = angleFromValues(curr.values);
        }

        return angle;
    }

    // needs to be invoked when a new event come, this will modify the queue
    public void enqueueEvent(AcceleSensorEvent newEvent) {

        // Events are filtered before insertion, so the list only ever holds transformed values. It
        // stays sorted ascending by timestamp. The search starts at the back because new events
        // usually are the newest. An equal timestamp is placed before the existing sample.
        filterEvent(newEvent);
        if (events.size() == 0 ){
            events.add(newEvent);
            return;
        }

        ListIterator<AcceleSensorEvent> i = events.listIterator(events.size());

        boolean found = false;
        while (i.hasPrevious()) {
            AcceleSensorEvent curr = i.previous();
            // usually, we should get most recently at the back
            if( newEvent.timestamp >curr.timestamp){
                found = true;
                // if it is the last one

                if (i.nextIndex() + 1 == events.size()) {
                    events.addLast(newEvent);
                } else {
                    events.add(i.nextIndex() + 1, newEvent);
                }
                break;
            }
        }

        // Older than every queued sample, or the queue held none that was earlier.
        if (!found) {
            events.addFirst(newEvent);
        }
    }

    /* main interfaces */
    public float[] anglesForTimestamp(long baseTimestamp)
    {
        // return angle according to the timestamp
        float[] arr = new float[]{0,0};
        // A zero timestamp means no frame time, and [0, 0] is returned.
        if(baseTimestamp==0){
            // do nothing; return angles of [0,0]
            return arr;
        }
        long offsetTimestamp = 0L;
        long searchTimestamp = baseTimestamp + offsetTimestamp;


        // Find the element which is closest to the search timestamp
        ListIterator<AcceleSensorEvent> i = findIteratorBefore(searchTimestamp);

        float angle = 0;
        float pitch = 0;

        if( i==null)
            return arr;

        // Peek the nearest sample, then step back so interpolateAngle reads it again with next().
        AcceleSensorEvent e = i.next();
        i.previous();

        angle = interpolateAngle(i, searchTimestamp);

        // Taken from the nearest sample, not interpolated, in units of g. For example z = 4.9
        // gives about 0.5.
        pitch = e.values[2] / SensorManager.GRAVITY_EARTH;

        arr[0] = angle;
        arr[1] = pitch;
        return arr;
    }


    public void setCameraToSensorAngle(float angle) {

        // Exact float comparison: only a real change resets filters and queue.
        if (calibrationData.getCameraToSensorAngle() != angle) {
            Log.i("AngleQueue", "Updating sensor angle from " + calibrationData.getCameraToSensorAngle() +
                                " to " + angle + ".");
            //there was a flip so reset filter and everything else
            resetFilters();

            calibrationData.setCameraToSensorAngle(angle);
        }
    }
}
