package androidx.databinding;

/**
 * The app's merged mapper, which the data binding compiler would generate per app: DataBindingUtil asks it, and it
 * asks the app mapper and the mappers that one depends on (file gadget, base adapters).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.batch.clean.jisu.DataBinderMapperImpl());
    }
}
