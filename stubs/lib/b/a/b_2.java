// Stand-in for Dagger's dagger.internal.Factory under its obfuscated name b.a.b_2: a real Factory whose get() is the obfuscated b().
package b.a;

public interface b_2<T> extends dagger.internal.Factory<T>, javax.a.a_2<T> {
}
