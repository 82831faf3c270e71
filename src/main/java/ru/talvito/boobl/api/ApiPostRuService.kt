/*
 * Fetches post-office schedules from absolute URLs that the companion builds.
 */
package ru.talvito.boobl.api

import kotlinx.coroutines.Deferred

import retrofit2.http.GET
import retrofit2.http.Url

import ru.talvito.boobl.api.responses.ScheduleListResponse

/**
 * Post-office working hours by post index, served under "/postru/" of the shop host.
 */
interface ApiPostRuService {
    @GET
    fun getScheduleAsync(@Url url: String): Deferred<ScheduleListResponse>

    companion object {
        private val api: ApiPostRuService by lazy { retrofitFor("${ApiService.baseUrl}/postru/") }

        fun getAPI() = api

        // Example: id 101 gives <base>/postru/postoffice/101/schedule/. The @Url parameter takes
        // this whole, so no base path is added.
        fun getUrlForGetScheduleAsync(id: String) = "${ApiService.baseUrl}/postru/postoffice/$id/schedule/"
    }
}
