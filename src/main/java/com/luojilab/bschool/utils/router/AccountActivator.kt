/*
 * Binds the router host account to the AccountService interface, returning a new
 * AccountServiceImpl each time the base class asks for one.
 */
package com.luojilab.bschool.utils.router

import com.luojilab.utils.router.AccountService

class AccountActivator : BaseCompActivator() {

    private val hosts = arrayOf("account")

    override fun getCompHostNames(): Array<String> {
        return hosts
    }

    override fun getServiceInterfaceClass(): Class<*> {
        return AccountService::class.java
    }

    override fun createServiceImplObject(): Any {
        return AccountServiceImpl()
    }

}
