/*
 * Pairs a log line with the wall-clock milliseconds at the moment create was called.
 */
package npth.logdb.model;

public class LogRecord {

    public String content;
    public long timestamp;

    public static LogRecord create(String line) {
        LogRecord logRecord = new LogRecord();
        logRecord.content = line;
        logRecord.timestamp = System.currentTimeMillis();
        return logRecord;
    }
}
