/*
 * Parses and rebuilds one 26-byte Bezier knot path record. The record holds a leading type code,
 * which says whether the knot is linked on its incoming and outgoing sides, followed by three
 * coordinate pairs. The constructor keeps the raw bytes and decodes the flags and points, and
 * toBytes writes them back into a fresh array.
 */
package app.forms.imaging.pathrecords;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.drawing.Point2;
import app.forms.core.exceptions.LoadException;

/**
 * Запись, содержащая сведения об узле кривой Безье.
 */
public class BezierKnotRecord extends BaseRecord {

    private static final int RECORD_COUNT = 3;
    private static final int POINT_LENGTH = 8;
    /**
     * Points start after the two-byte type field.
     */
    private int offset = 2;

    private Point2[] points;
    private boolean linkedIn;
    private boolean linkedOut;

    /**
     * Конструктор.
     *
     * @param data Данные записи.
     */
    public BezierKnotRecord(byte[] data) {

        this.data = data;

        // Codes map to flags as 1 for both linked, 2 for in only, 4 for out only and 5 for
        // neither; any other code is rejected.
        short type = ByteUtils.readShort(data, 0);
        String exceptionText = "";
        switch (type) {
            case 5:
                linkedIn = false;
                linkedOut = false;
                break;
            case 4:
                linkedIn = false;
                linkedOut = true;
                break;
            case 2:
                linkedIn = true;
                linkedOut = false;
                break;
            case 1:
                linkedIn = true;
                linkedOut = true;
                break;
            default:
                exceptionText = "Can not create Bezier Knot Record from specified "
                        + "byte array. Byte array doesn't " + "contain Bezier Knot Record markers";
                throw new LoadException(exceptionText);
        }

        setPoints(new Point2[RECORD_COUNT]);
        for (int i = 0; i < points.length; i++) {
            // Point i takes eight bytes from 2 + 8*i, x first and then y; for i = 2 that puts x at
            // 18 and y at 22, ending at byte 26.
            int x = ByteUtils.readInt(data, POINT_LENGTH * i + 0 + offset);
            int y = ByteUtils.readInt(data, POINT_LENGTH * i + 4 + offset);
            points[i] = new Point2(x, y);
        }
    }

    /**
     * Задаёт точки узла.
     *
     * @param points Три точки узла.
     */
    public final void setPoints(Point2[] points) {
        // Anything but exactly three points throws LoadException, so getPoints and toBytes can
        // index 0 to 2.
        if (points.length == RECORD_COUNT) {
            this.points = points;
        } else {
            String message = "Length of point array must be 3. Bezier Knot Record uses "
                    + "3 points.";
            throw new LoadException(message);
        }

    }

    /**
     * Преобразует данную запись в массив байтов.
     *
     * @return Байты записи.
     */
    @Override
    public final byte[] toBytes() {
        // Only the low byte of the type field is set here, byte 0 stays zero, and the stored data
        // array is not read.
        byte[] data = new byte[26];
        data[1] = linkedIn ? (linkedOut ? (byte) 1 : (byte) 2) : (linkedOut ? (byte) 4 : (byte) 5);

        for (int i = 0; i < RECORD_COUNT; i++) {
            byte[] bytes = ByteUtils.intToBytes(points[i].getCoordX());
            System.arraycopy(bytes, 0, data, offset + i * POINT_LENGTH, bytes.length);
            bytes = ByteUtils.intToBytes(points[i].getCoordY());
            System.arraycopy(bytes, 0, data, offset + i * POINT_LENGTH + 4, bytes.length);
        }

        return data;
    }

    public final Point2[] getPoints() {
        return points;
    }
}
