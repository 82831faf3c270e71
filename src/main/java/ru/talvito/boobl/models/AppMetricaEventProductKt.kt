/*
 * Converts a product response into an AppMetricaEventProduct and trims every string it copies.
 */
@file:JvmName("AppMetricaEventProductKt")

package ru.talvito.boobl.models

import ru.talvito.boobl.api.responses.AppMetricaProductResponse

/**
 * When data or a field is missing, id, flc, slc, tlc, name and price become empty strings, while
 * size and brand stay null. For example, a price of " 990 " becomes "990".
 */
fun AppMetricaProductResponse.toAppMetricaEventProduct(): AppMetricaEventProduct =
        AppMetricaEventProduct(
                id = this.data?.id.orEmpty().trim(),
                flc = this.data?.catalog_section.orEmpty().trim(),
                slc = this.data?.section_level_2.orEmpty().trim(),
                tlc = this.data?.section_level_3.orEmpty().trim(),
                name = this.data?.name.orEmpty().trim(),
                size = this.data?.size_number?.trim(),
                brand = this.data?.brand?.trim(),
                price = this.data?.price.orEmpty().trim()
        )
