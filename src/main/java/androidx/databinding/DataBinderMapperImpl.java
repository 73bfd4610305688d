package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this name. It merges the app's mapper with the ones that
 * mapper depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixdanor.cookie.android.DataBinderMapperImpl());
    }
}
