package yj;

/** {@link app.factory.ValueFactory} under the short name some key providers use. */
public interface a_2 extends app.factory.ValueFactory {
}
