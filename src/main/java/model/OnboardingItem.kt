package model

/** A topic group of the onboarding table: its key and settings title. */
data class OnboardingItem(val id: String, val title: String)
