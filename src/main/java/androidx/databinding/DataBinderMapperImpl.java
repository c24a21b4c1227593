package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil loads by name: the app module's mapper, which
 * brings in the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new com.luojilab.bschool.DataBinderMapperImpl());
  }
}
