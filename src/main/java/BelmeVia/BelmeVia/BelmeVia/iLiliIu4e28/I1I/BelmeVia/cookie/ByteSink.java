package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

/**
 * The handler ConnectionPool asks which local end point a new connection binds to. None is set by
 * default, and then ConnectionPool.checkKeepAlive lets the connection go ahead.
 */
abstract class ByteSink {
}
