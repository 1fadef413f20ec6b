package androidx.databinding;

/**
 * The mapper that the data-binding compiler generates in the app module (it is not part of
 * databinding-runtime): DataBindingUtil creates exactly this class, and it hands every layout to
 * the app's own mapper, com.dratavan.erban.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dratavan.erban.DataBinderMapperImpl());
    }
}
