// Stand-in for Dagger's dagger.MembersInjector under its obfuscated name b.b_2: a(T) is injectMembers(T).
package b;

public interface b_2<T> extends dagger.MembersInjector<T> {
    /** injectMembers(T) */
    void a(T instance);

    @Override
    default void injectMembers(T instance) {
        a(instance);
    }
}
