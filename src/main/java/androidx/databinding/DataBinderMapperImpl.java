package androidx.databinding;

/**
 * The app's data binding mapper, as the data binding compiler writes it: the mappers of the
 * app's two modules, each bringing the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private, so only code in androidx.databinding, the data binding runtime, creates it.
     */
    DataBinderMapperImpl() {
        addMapper(new com.ixrotra.camera45.DataBinderMapperImpl());
        addMapper(new com.solrodex.sticker.DataBinderMapperImpl());
    }
}
