/*
 * A Kotlin compiler plugin registrar that hands each compiler project and its configuration to the
 * Android synthetic registrar's view-extension registration.
 */
package com.dorromex.dongdongshop.build;

import com.intellij.mock.MockProject;
import org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;

/** Registers the synthetic view extensions (kotlinx.android.synthetic) without the served registrar's removal error. */
public class SyntheticViewsRegistrar implements ComponentRegistrar {
    /**
     * The compiler calls this for each project it sets up.
     */
    @Override
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        AndroidComponentRegistrar.Companion.registerViewExtensions(configuration, false, project);
    }
}
