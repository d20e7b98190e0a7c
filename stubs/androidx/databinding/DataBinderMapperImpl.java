// Stand-in for the app-level androidx.databinding.DataBinderMapperImpl that the data binding
// compiler generates: the merged mapper of the app's modules (looked up by name, so this file
// does not depend on the app's sources).
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.ixrotra.camera45.DataBinderMapperImpl");
        addMapper("com.solrodex.sticker.DataBinderMapperImpl");
    }
}
