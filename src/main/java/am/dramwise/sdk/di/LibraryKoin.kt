/*
 * Builds the Koin module that wires the SDK from one API key. The key and a shared Json feed an
 * HTTP client, which the remote service is built on, while one database instance supplies two
 * DAOs. The repository, use cases and screen view models then draw on these by constructor type.
 * Singles live once per Koin container, and factories are rebuilt on every injection. The database
 * definition calls androidContext(), so Koin must be started with an Android context before it is
 * first resolved.
 */
package am.dramwise.sdk.di

import am.dramwise.sdk.data.local.DatabaseProvider
import am.dramwise.sdk.data.local.DramwiseDatabase
import am.dramwise.sdk.data.local.dao.CategoryOverrideDao
import am.dramwise.sdk.data.local.dao.ThresholdDao
import am.dramwise.sdk.data.remote.DramwiseService
import am.dramwise.sdk.data.remote.DramwiseServiceImpl
import am.dramwise.sdk.data.remote.createDramwiseApiClient
import am.dramwise.sdk.data.repository.TransactionsRepositoryImpl
import am.dramwise.sdk.domain.repository.TransactionsRepository
import am.dramwise.sdk.domain.usecases.ChangeCategoryUseCase
import am.dramwise.sdk.domain.usecases.ChangeCategoryUseCaseImpl
import am.dramwise.sdk.domain.usecases.GetAnalyzedTransactionsUseCase
import am.dramwise.sdk.domain.usecases.GetAnalyzedTransactionsUseCaseImpl
import am.dramwise.sdk.domain.usecases.GetCategoryThresholdUseCase
import am.dramwise.sdk.domain.usecases.GetCategoryThresholdUseCaseImpl
import am.dramwise.sdk.domain.usecases.GetCategoryTransactionsUseCase
import am.dramwise.sdk.domain.usecases.GetCategoryTransactionsUseCaseImpl
import am.dramwise.sdk.domain.usecases.GetMerchantTransactionsUseCase
import am.dramwise.sdk.domain.usecases.GetMerchantTransactionsUseCaseImpl
import am.dramwise.sdk.domain.usecases.SetCategoryThresholdUseCase
import am.dramwise.sdk.domain.usecases.SetCategoryThresholdUseCaseImpl
import am.dramwise.sdk.ui.screens.CategoryExpensesScreenViewModel
import am.dramwise.sdk.ui.screens.MerchantExpensesScreenViewModel
import am.dramwise.sdk.ui.screens.TotalExpensesScreenViewModel
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

fun sdkModule(apiKey: String): Module =
    module {
        single(named("apiKey")) { apiKey }
        // HTTP
        single {
            Json {
                prettyPrint = true
                // Lenient parsing accepts JSON that is not strictly valid, such as unquoted keys
                // or string values.
                isLenient = true
                // Response fields that the models do not declare are skipped instead of failing
                // decoding.
                ignoreUnknownKeys = true
            }
        }
        single {
            // This factory receives the shared Json above and the qualified key.
            createDramwiseApiClient(
                json = get(),
                apiKey = get(qualifier = named("apiKey")),
            )
        }
        single<DramwiseService> { DramwiseServiceImpl(get()) }
        // Database
        single { DatabaseProvider.provideDatabase(androidContext()) }
        // Both DAOs come from the single database definition, so they share one database instance.
        single { get<DramwiseDatabase>().categoryOverrideDao() }
        single { get<DramwiseDatabase>().thresholdDao() }
        // Repositories
        single<TransactionsRepository> { TransactionsRepositoryImpl(get(), get()) }
        // Use cases
        factory<GetAnalyzedTransactionsUseCase> { GetAnalyzedTransactionsUseCaseImpl(get()) }
        // Each factory builds a new use case per request, unlike the singles above.
        factory<GetCategoryTransactionsUseCase> { GetCategoryTransactionsUseCaseImpl(get()) }
        factory<GetCategoryThresholdUseCase> { GetCategoryThresholdUseCaseImpl(get()) }
        factory<SetCategoryThresholdUseCase> { SetCategoryThresholdUseCaseImpl(get()) }
        factory<GetMerchantTransactionsUseCase> { GetMerchantTransactionsUseCaseImpl(get()) }
        // This use case takes two constructor dependencies, which Koin resolves by type.
        factory<ChangeCategoryUseCase> { ChangeCategoryUseCaseImpl(get(), get()) }
        // ViewModels
        viewModelOf(::TotalExpensesScreenViewModel)
        // viewModelOf resolves every constructor parameter by type from the definitions in this
        // module.
        viewModelOf(::CategoryExpensesScreenViewModel)
        viewModelOf(::MerchantExpensesScreenViewModel)
    }
