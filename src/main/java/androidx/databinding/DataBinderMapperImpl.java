package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name (what the Android build would generate): it hands on to
 * the app's own mapper and, through it, to the library mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new re.touchwa.icatt.DataBinderMapperImpl());
  }
}
