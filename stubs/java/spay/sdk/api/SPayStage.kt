// Stand-in for the payment SDK's stage choice (spay.sdk.api.SPayStage), which no registry serves.
package spay.sdk.api

enum class SPayStage { Prod }
