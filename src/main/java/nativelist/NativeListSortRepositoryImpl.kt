package nativelist

class NativeListSortRepositoryImpl : NativeListSortRepository {
    private val sorts = mutableMapOf<String, String>()

    override fun save(name: String, group: String) {
        sorts[group] = name
    }
}
