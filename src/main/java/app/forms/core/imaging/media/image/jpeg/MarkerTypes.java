/*
 * Registers JPEG marker names with their codes. Each code is the marker's second byte read as a
 * signed Java byte, so Soi is -40, which is 216 or 0xD8 unsigned. RST0 to RST7 run from -48 to
 * -41, and the SOF variants skip -60 (DHT), -56 (JPG) and -52 (DAC).
 */
package app.forms.core.imaging.media.image.jpeg;

import app.forms.imaging.core.BitFlags;

final class MarkerTypes extends BitFlags.MultiFlags
{
MarkerTypes(Class clazz, Class integralType)
{
super(clazz, integralType);
addValue("Eoi", -39L);
addValue("RST0", -48L);
addValue("RST1", -47L);
addValue("RST2", -46L);
addValue("RST3", -45L);
addValue("RST4", -44L);
addValue("RST5", -43L);
addValue("RST6", -42L);
addValue("RST7", -41L);
addValue("Soi", -40L);
addValue("SOS", -38L);
addValue("SOF0", -64L);
addValue("SOF1", -63L);
addValue("SOF2", -62L);
addValue("SOF3", -61L);
addValue("SOF5", -59L);
addValue("SOF6", -58L);
addValue("SOF7", -57L);
addValue("JPG", -56L);
addValue("SOF9", -55L);
addValue("SOF10", -54L);
addValue("SOF11", -53L);
addValue("SOF13", -51L);
addValue("SOF14", -50L);
addValue("SOF15", -49L);
addValue("DNL", -36L);
addValue("DRI", -35L);
addValue("DAC", -52L);
addValue("Com", -2L);
addValue("DHT", -60L);
addValue("DQT", -37L);
addValue("App0", -32L);
// Unknown uses -1, the byte 0xFF read as signed.
addValue("Unknown", -1L);
addValue("App1", -31L);
// NotAMarker and Tem both use 1, so this value is registered under two names.
addValue("NotAMarker", 1L);
addValue("App2", -30L);
addValue("App3", -29L);
addValue("App4", -28L);
addValue("App5", -27L);
addValue("App6", -26L);
addValue("App7", -25L);
addValue("App8", -24L);
addValue("App9", -23L);
addValue("App10", -22L);
addValue("App11", -21L);
addValue("App12", -20L);
addValue("App13", -19L);
addValue("App14", -18L);
addValue("App15", -17L);
addValue("Jpg0", -16L);
addValue("Jpg13", -3L);
addValue("Tem", 1L);
addValue("Lse", -8L);
addValue("Sof55", -9L);
}
}
