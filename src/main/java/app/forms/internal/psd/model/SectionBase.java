package app.forms.internal.psd.model;

/**
 * <p>Base class for section nodes.</p>
 *
 * @see PsdNode
 * @see ColorSection
 * @see ChannelList
 */
public abstract class SectionBase
extends PsdNode {
}
