package com.luojilab.dedao.component.router;

/**
 * Implemented by the generated {@code <Activity>$$Router$$Autowired} classes, which copy the
 * launching intent's extras into the target's fields.
 */
public interface ISyringe {
    void inject(Object target);
}
