/*
 * Provider types under which the analytics facade is injected.
 */
package app.payment

import javax.inject.Provider

/** The component's provider of the analytics facade, under the names its factories take it. */
fun interface MetricFacadeFactory : Provider<MetricFacade>

/**
 * A sub-interface under a second name, so a MetricFacadeProvider can be passed wherever a
 * MetricFacadeFactory is expected.
 */
fun interface MetricFacadeProvider : MetricFacadeFactory
