/*
 * Exercises the library's generic, audit and search services and their DAOs directly, without the
 * Spring context, on a small audited entity in a private in-memory H2 database. setUp builds the
 * session factory on its first run only and binds a new session to the factory for the current
 * thread. It then wires the DAOs and services and deletes every Thing, so each test starts empty,
 * and tearDown unbinds and closes that session. The tests cover saving, merging, deleting and
 * audit stamping; each search factory's filtering, ordering and paging; and
 * BaseDomainObjectFactoryBean resolving its object through a search service.
 */
package com.dratelix.ko.wbt.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratelix.ko.authentication.domain.AuthenticatableUserImpl;
import com.dratelix.ko.authentication.domain.UserProfile;
import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.fmtnmlib.hibernate.types.IAuditDomainObject;
import com.dratelix.ko.fmtnmlib.service.AuditHibernateServiceImpl;
import com.dratelix.ko.fmtnmlib.service.GenericHibernateServiceImpl;
import com.dratelix.ko.fmtnmlib.service.IHibernateSearchService;
import com.dratelix.ko.fmtnmlib.service.search.DisjunctFieldValueSearch;
import com.dratelix.ko.fmtnmlib.service.search.MappedFieldValuesSearch;
import com.dratelix.ko.fmtnmlib.service.search.OrderedSearch;
import com.dratelix.ko.fmtnmlib.service.search.PagingCriteria;
import com.dratelix.ko.fmtnmlib.service.search.SimpleSearch;
import com.dratelix.ko.fmtnmlib.service.dao.AuditHibernateDAOImpl;
import com.dratelix.ko.fmtnmlib.service.dao.GenericHibernateDAOImpl;
import com.dratelix.ko.fmtnmlib.spring.beans.BaseDomainObjectFactoryBean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.MatchMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * The generic, audit and search services with their DAOs and the search factories (and the
 * BaseDomainObjectFactoryBean over them), on a tiny
 * audited entity in a database of its own.
 */
public class HibernateServicesTest {

	/**
	 * A minimal entity with an id, two searchable strings and the four audit fields that the audit
	 * service stamps.
	 */
	@Entity
	public static class Thing implements IAuditDomainObject {
		private Long id;
		private String name, city;
		private Timestamp createTime, modifyTime;
		private Long createUserId, modifyUserId;

		public Thing() {
		}

		Thing(String name, String city) {
			this.name = name;
			this.city = city;
		}

		/**
		 * The generated id stays null until the Thing is saved.
		 */
		@Id @GeneratedValue public Long getId() { return id; }
		public void setId(Long id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getCity() { return city; }
		public void setCity(String city) { this.city = city; }
		public Timestamp getCreateTime() { return createTime; }
		public void setCreateTime(Timestamp createTime) { this.createTime = createTime; }
		public Long getCreateUserId() { return createUserId; }
		public void setCreateUserId(Long createUserId) { this.createUserId = createUserId; }
		public Timestamp getModifyTime() { return modifyTime; }
		public void setModifyTime(Timestamp modifyTime) { this.modifyTime = modifyTime; }
		public Long getModifyUserId() { return modifyUserId; }
		public void setModifyUserId(Long modifyUserId) { this.modifyUserId = modifyUserId; }
	}

	/**
	 * The factory is static, so the schema is built with hbm2ddl "create" only once and the
	 * database outlives each test.
	 */
	private static SessionFactory factory;
	private GenericHibernateServiceImpl generic;
	private AuditHibernateServiceImpl audit;

	@Before
	public void setUp() {
		if (factory == null) {
			factory = new Configuration().addAnnotatedClass(Thing.class)
					.setProperty("hibernate.connection.url", "jdbc:h2:mem:library;DB_CLOSE_DELAY=-1")
					.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
					.setProperty("hibernate.hbm2ddl.auto", "create").buildSessionFactory();
		}
		// The session must be bound before any service call, and tearDown unbinds it.
		TransactionSynchronizationManager.bindResource(factory, new SessionHolder(factory.openSession()));
		GenericHibernateDAOImpl genericDAO = new GenericHibernateDAOImpl();
		genericDAO.setSessionFactory(factory);
		generic = new GenericHibernateServiceImpl();
		generic.setDAO(genericDAO);
		AuditHibernateDAOImpl auditDAO = new AuditHibernateDAOImpl();
		auditDAO.setSessionFactory(factory);
		audit = new AuditHibernateServiceImpl(auditDAO);
		// Rows from earlier tests are deleted, because the database persists between them.
		generic.getAll(Thing.class).forEach(generic::delete);
	}

	@After
	public void tearDown() {
		SessionFactoryUtils.closeSession(((SessionHolder) TransactionSynchronizationManager.unbindResource(factory)).getSession());
	}

	/**
	 * Names are returned in result order, so the checks below compare order as well as content.
	 */
	private static List<String> names(List<Thing> things) {
		List<String> names = new ArrayList<String>();
		things.forEach(t -> names.add(t.getName()));
		return names;
	}

	@Test
	public void genericAndAuditServicesStoreFindAndStamp() throws Exception {
		Thing ann = generic.save(new Thing("Ann", "Oslo"));
		generic.saveOrUpdate(new Thing("Bob", "Rome"));
		// clearSession detaches ann, so the update reaches the row through merge of a separate
		// copy that carries ann's id.
		generic.clearSession();
		Thing copy = new Thing("Ann B", "Oslo");
		copy.setId(ann.getId());
		generic.merge(copy);
		assertEquals("Ann B", generic.getById(Thing.class, ann.getId()).getName());
		// A new object merged comes back as the stored copy, with its id.
		Thing dee = generic.merge(new Thing("Dee", "Nice"));
		assertEquals("Dee", generic.getById(Thing.class, dee.getId()).getName());
		generic.delete(dee);
		// Deletion works both by instance and by class and id.
		generic.delete(Thing.class, ann.getId());
		assertNull(generic.getById(Thing.class, ann.getId()));

		UserProfile profile = new UserProfile();
		profile.setId(7L);
		profile.setUsername("auditor");
		// The first audited save stamps the create user id from the profile id (7) and sets equal
		// create and modify times.
		Thing cid = audit.saveOrUpdate(new Thing("Cid", "Pisa"), new AuthenticatableUserImpl(profile));
		assertEquals(Long.valueOf(7), cid.getCreateUserId());
		assertEquals(cid.getCreateTime(), cid.getModifyTime());
		// On a second save by profile 8, the create user stays 7 and the modify user becomes 8.
		profile.setId(8L);
		Thing again = audit.saveOrUpdate(cid, new AuthenticatableUserImpl(profile));
		assertEquals(Long.valueOf(7), again.getCreateUserId());
		assertEquals(Long.valueOf(8), audit.getAuditObjectById(Thing.class, cid.getId()).getModifyUserId());
		// Bob and Cid remain, since Ann and Dee were deleted.
		assertEquals(2, audit.getAll(Thing.class).size());
	}

	@Test
	public void searchFactoriesFilterOrderAndPage() throws Exception {
		// Insertion order is Dora, anna, Carl, Bert. Only anna starts in lower case, and two
		// Things are in Oslo.
		for (String[] t : new String[][] { { "Dora", "Lima" }, { "anna", "Oslo" }, { "Carl", "Bern" }, { "Bert", "Oslo" } }) {
			generic.save(new Thing(t[0], t[1]));
		}
		// "R" matches a lower-case r in Bert, Carl and Dora but not in anna. The result comes back
		// in name order, not insertion order.
		assertEquals(List.of("Bert", "Carl", "Dora"), names(generic.find(SimpleSearch.simpleStringSearch(Thing.class, "name", "R"))));
		// Ordered by city, then name: Bern (Carl), Lima (Dora), then Oslo with Bert before anna.
		assertEquals(List.of("Carl", "Dora", "Bert", "anna"), names(generic.find(OrderedSearch.search(Thing.class, "city", "name"))));
		// "A" is found in Carl, in Dora or Lima, and in anna. Neither Bert nor Oslo contains it.
		assertEquals(List.of("Carl", "Dora", "anna"), names(generic.find(new DisjunctFieldValueSearch<Thing>(Thing.class, "A", "name", "city"))));
		// Names or cities starting with "B" give Bert by name and Carl by Bern.
		assertEquals(List.of("Bert", "Carl"), names(generic.find(new DisjunctFieldValueSearch<Thing>(Thing.class, false, MatchMode.START, "B", "name", "city"))));

		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		fields.put("city", "Oslo");
		fields.put("name", "Bert");
		// With false both entries must match, giving Bert only. With true either may match, giving
		// the two Oslo rows.
		assertEquals(List.of("Bert"), names(generic.find(new MappedFieldValuesSearch<Thing>(Thing.class, fields, false))));
		assertEquals(2, generic.find(new MappedFieldValuesSearch<Thing>(Thing.class, fields, true)).size());

		// Pages of 3 in name order hold Bert, Carl and Dora, then anna alone.
		PagingCriteria first = PagingCriteria.search(OrderedSearch.search(Thing.class, "name"), 3);
		assertEquals(List.of("Bert", "Carl", "Dora"), names(generic.find(first)));
		assertEquals(List.of("anna"), names(generic.find(first.nextPage())));
		assertTrue(first.nextPage().canGetPreviousPage());
	}

	@Test
	public void domainObjectFactoryBeanFindsItsObjectThroughTheSearchService() throws Exception {
		generic.save(new Thing("Eve", "Kyiv"));
		// The anonymous subclass supplies the generic service as the search service, and getObject
		// runs the exact-name search through it.
		BaseDomainObjectFactoryBean bean = new BaseDomainObjectFactoryBean((ICriteriaFactory) SimpleSearch.simpleStringSearchExact(Thing.class, "name", "Eve")) {
			@Override
			public IHibernateSearchService getSearchService() {
				return generic;
			}
		};
		assertEquals("Eve", ((Thing) bean.getObject()).getName());
	}
}
