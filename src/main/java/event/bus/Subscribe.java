/*
 * Marks a one-argument observer method for EventBusImpl. Runtime retention lets the bus find it by
 * reflection and read value, a description, and key, which tags the results post returns.
 */
package event.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Subscribe {

    /**
     * 观察者的描述字符串
     * @return 观察者描述
     */
    String value();

    /**
     * 精确分类事件的key，用于post的返回值
     * @return 区分同类型事件的key
     */
    String key() default "<undefine>";
}
