/*
 * Spring's Hibernate 3 session factory bean, exposing buildSessionFactory publicly so callers can
 * build a fresh SessionFactory from the bean's settings on demand.
 */
package com.nv.spring;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

public class NVLocalSessionFactoryBean extends LocalSessionFactoryBean {
	public SessionFactory refreshSessionFactory() throws Exception {
		return buildSessionFactory();
	}
}
